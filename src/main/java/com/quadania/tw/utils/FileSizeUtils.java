/*
 * Measures a file, or a whole directory tree summed recursively, and gives the byte count either
 * as a double in a chosen unit or as a readable string with a B, KB, MB or GB suffix.
 */
package com.quadania.tw.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public class FileSizeUtils {

	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/**
	 * 文件或文件夹的大小
	 *
	 * @param sizeType
	 *            单位：1 B，2 KB，3 MB，4 GB
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		long size = file.isDirectory() ? getFilesSize(file) : file.length();
		return formatFileSize(size, sizeType);
	}

	private static long getFilesSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles returns null for unreadable directories, and such a directory counts as 0
		// bytes instead of failing.
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFilesSize(f) : f.length();
			}
		}
		return size;
	}

	private static double formatFileSize(long size, int sizeType) {
		switch (sizeType) {
		case SIZETYPE_KB:
			return size / 1024.0;
		case SIZETYPE_MB:
			return size / 1048576.0;
		case SIZETYPE_GB:
			return size / 1073741824.0;
		// Any sizeType other than 2, 3 or 4 returns plain bytes.
		default:
			return size;
		}
	}

	/**
	 * 以字节数显示为 B、KB、MB、GB
	 */
	public static String getFormatFileSize(double size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return (long) size + "B";
		} else if (size < 1048576) {
			// Two fixed decimals: 1536 bytes gives 1.50KB.
			return df.format(size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576) + "MB";
		}
		return df.format(size / 1073741824) + "GB";
	}
}
