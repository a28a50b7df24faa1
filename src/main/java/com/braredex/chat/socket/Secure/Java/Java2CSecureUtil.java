/*
 * Holds, for the whole process, the key used to encrypt and decrypt through JavaSecureUtil. The
 * key starts as SocketConst.Base.EncriptKey, can be replaced with setCSecureKey and reset with
 * restoreKey. The one-argument encode and decode use the current key; the two-argument ones take
 * their key from the caller. getIsEncrypt is true only when isEncrypt is set, the key is non-null
 * and CSecureUtil.isCanSecure holds.
 */
package com.braredex.chat.socket.Secure.Java;

import com.braredex.chat.socket.Secure.C.CSecureUtil;
import com.braredex.chat.socket.Util.SocketConst;

public class Java2CSecureUtil {
	private boolean isEncrypt = false;
	private byte[] cSecureKey = SocketConst.Base.EncriptKey;
	private JavaSecureUtil javaSecure;
	private static Java2CSecureUtil jcUtil;
	
	private Java2CSecureUtil(){
		javaSecure = new JavaSecureUtil();
	}
	
	/**
	 * The instance is created on the first call and the same one is returned after that.
	 */
	public static Java2CSecureUtil newInstance(){
		if (jcUtil == null){
			jcUtil = new Java2CSecureUtil();
		}
		return jcUtil;
	}
	
	/**
	 * Every caller shares this one instance, so the new key applies to all later one-argument
	 * encode and decode calls until restoreKey runs.
	 */
	public void setCSecureKey(byte[] item){
		cSecureKey = item;
	}
	
	public void restoreKey(){
		cSecureKey = SocketConst.Base.EncriptKey;
	}
	
	private boolean isValidSecure(){
		boolean flag = false;
		if (cSecureKey != null){
			flag = true;
		}
		return flag;
	}
	
	private boolean isValidCSecureUtil(){
		boolean flag = false;
		if (javaSecure != null && CSecureUtil.isCanSecure){
			flag = true;
		}
		return flag;
	}
	
	public boolean getIsEncrypt() {
		return isValidCSecureUtil() && isEncrypt && isValidSecure();
	}
	
	public byte[] decode(byte[] src){
		return javaSecure.decode(cSecureKey, src);
	}
	
	public byte[] encode(byte[] src){
		return javaSecure.encode(cSecureKey, src);
	}
	
	/**
	 * 使用指定Key解密
	 * @param key 为解密Key
	 * @param src 为源数据
	 */
	public byte[] decode(byte[] key, byte[] src){
		return javaSecure.decode(key, src);
	}
	
	/**
	 * 使用指定Key加密
	 * @param key 为加密Key
	 * @param src 为源数据
	 */
	public byte[] encode(byte[] key, byte[] src){
		return javaSecure.encode(key, src);
	}
}
