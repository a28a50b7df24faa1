/*
 * Loads the native encryption library once, when the class is first loaded, and records success in
 * isCanSecure. Any failure is logged and leaves the flag false.
 */
package com.braredex.chat.socket.Secure.C;

import com.braredex.chat.socket.Util.common.LogUtil;

/**
 * C层加密的状态：加密库能加载时才可以加密
 */
public class CSecureUtil {

	public static boolean isCanSecure = false;

	static {
		try {
			System.loadLibrary("ztas-encrypt-jni");
			isCanSecure = true;
		} catch (Throwable e) {
			LogUtil.exception(e);
		}
	}
}
