/*
 * Converts bytes to chars one for one; masking with 0xff turns byte -1 into char 255, not 65535.
 */
package com.galbevel.sdk.utils;

/**
 * 字节工具。协议里的 char[] 每个元素对应一个字节（0~255）。
 */
public class GByteUtils {

	public static char[] bytesToChars(byte[] bytes) {
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xff);
		}
		return chars;
	}
}
