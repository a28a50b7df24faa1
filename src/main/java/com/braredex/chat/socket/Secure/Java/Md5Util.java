/*
 * Computes the MD5 digest of a string's UTF-8 bytes or of raw bytes, and formats it as 32
 * lowercase hex characters.
 */
package com.braredex.chat.socket.Secure.Java;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 摘要，结果为32位小写16进制字符串
 */
public class Md5Util {

	public static String strMD5(String str) {
		// A null string is hashed as empty input.
		return strMD5(str == null ? new byte[0] : str.getBytes(Charset.forName("UTF-8")));
	}

	public static String strMD5(byte[] data) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
			for (byte b : md5) {
				// Masking with 0xFF stops negative bytes from printing as eight hex digits; for
				// example, byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xFF));
			}
		} catch (Exception e) {
			// If the digest cannot be computed, the error is logged and an empty string is
			// returned.
			LogUtil.exception(e);
		}
		return sb.toString();
	}
}
