/*
 * Null-safe entry point to CompressUtil.jzlib: null input returns null and never reaches the
 * compressor.
 */
package com.braredex.chat.socket.Util;

import com.braredex.chat.socket.Util.stream.CompressUtil;

/**
 * 上传文件与日志的 zlib 压缩
 */
public class ZLibToolUtil {

	/**
	 * @return src 为空时返回 null
	 */
	public static byte[] zlibCompress(byte[] src) {
		if (src == null) {
			return null;
		}
		return CompressUtil.jzlib(src);
	}
}
