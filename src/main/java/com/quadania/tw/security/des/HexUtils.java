/*
 * Turns bytes into lowercase hexadecimal, two characters per byte, in input order.
 */
package com.quadania.tw.security.des;

import java.nio.charset.Charset;

/**
 * 十六进制编码
 */
public class HexUtils {

	private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
			'd', 'e', 'f' };

	/**
	 * 每个字节两位小写十六进制
	 */
	public static char[] toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0, j = 0; i < data.length; i++) {
			// The mask removes the byte's sign extension: byte -1 gives (0xF0 & -1) >>> 4 = 15 and
			// 0x0F & -1 = 15, so "ff".
			out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = DIGITS[0x0F & data[i]];
		}
		return out;
	}

	public static String toHexString(byte[] data) {
		return new String(toHex(data));
	}

	/**
	 * 字符串按 UTF-8 编码后的十六进制
	 */
	public static String encode(String str) {
		return toHexString(str.getBytes(Charset.forName("UTF-8")));
	}
}
