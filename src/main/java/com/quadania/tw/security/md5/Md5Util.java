/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters through HexUtils.
 */
package com.quadania.tw.security.md5;

import com.quadania.tw.security.des.HexUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class Md5Util {

	/**
	 * 字符串（UTF-8）的 MD5，32 位小写十六进制
	 */
	public static String strMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return HexUtils.toHexString(digest.digest(str.getBytes(Charset.forName("UTF-8"))));
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider becomes an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
