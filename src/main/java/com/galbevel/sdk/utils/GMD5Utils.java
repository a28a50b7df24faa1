/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16 digest bytes as 32 lowercase hex chars.
 */
package com.galbevel.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具。
 */
public class GMD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 字符串(UTF-8)的MD5，32位小写十六进制；出错时返回null */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			char[] hex = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				// The shift keeps the sign, so the 0x0f mask is needed: byte 0xAB gives 'a' from
				// the high nibble and 'b' from the low one.
				hex[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX[hash[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A null string throws NullPointerException, which is not caught; null comes back only for
		// the two caught exceptions.
		return null;
	}
}
