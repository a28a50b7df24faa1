/*
 * Wraps DES.encrypt and DES.decrypt with input checks. The input is returned unchanged whenever
 * the key is null or shorter than 8 bytes, or the data is null.
 */
package com.braredex.chat.socket.Secure.Java;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.des.DES;

/**
 * Java层的加解密：DES，数据末尾补0到8的倍数
 */
public class JavaSecureUtil {

	private boolean isValidKey(byte[] key) {
		return key != null && key.length >= 8;
	}

	public byte[] encode(byte[] key, byte[] src) {
		if (!isValidKey(key) || src == null) {
			return src;
		}
		// The data is zero-padded first, so a 13-byte input is encrypted as 16 bytes.
		return DES.encrypt(StreamUtils.fillZeroAtLast(src), key);
	}

	public byte[] decode(byte[] key, byte[] src) {
		// Data whose length is not a multiple of 8 is also returned as is.
		if (!isValidKey(key) || src == null || src.length % 8 != 0) {
			return src;
		}
		return DES.decrypt(src, key);
	}
}
