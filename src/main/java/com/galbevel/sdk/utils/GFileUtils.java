/*
 * Small path helpers. Two of them find the extension or the last segment by searching the string
 * for '/' and '.'. The rest test, create or delete paths through File and treat a null or empty
 * path as failure, except deleteFile, which treats it as success.
 */
package com.galbevel.sdk.utils;

import java.io.File;

/**
 * 文件工具。路径与URL都按 '/' 分段。
 */
public class GFileUtils {

	/** 文件扩展名（不带点），没有扩展名时返回空串 */
	public static String getFileExtension(String filePath) {
		if (filePath == null) {
			return "";
		}
		int extenPosi = filePath.lastIndexOf('.');
		int filePosi = filePath.lastIndexOf('/');
		// A dot before the last '/' belongs to a folder: in "a.dir/file" the dot is at 1 and the
		// slash at 5, so there is no extension; "file." gives an empty extension.
		if (extenPosi == -1 || filePosi >= extenPosi) {
			return "";
		}
		return filePath.substring(extenPosi + 1);
	}

	/** 路径或URL最后一段的文件名 */
	public static String getFileName(String filePath) {
		if (filePath == null) {
			return null;
		}
		int filePosi = filePath.lastIndexOf('/');
		// For "a/b/c.m4a" this gives "c.m4a"; a path with a trailing '/' gives an empty name.
		return (filePosi == -1) ? filePath : filePath.substring(filePosi + 1);
	}

	public static boolean isFolderExist(String directoryPath) {
		if (directoryPath == null || directoryPath.isEmpty()) {
			return false;
		}
		File dire = new File(directoryPath);
		return dire.exists() && dire.isDirectory();
	}

	/** 创建目录（含上级目录），已存在也返回true */
	public static boolean makeDirs(String directoryPath) {
		if (directoryPath == null || directoryPath.isEmpty()) {
			return false;
		}
		File folder = new File(directoryPath);
		return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
	}

	public static boolean isFileExist(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			return false;
		}
		File file = new File(filePath);
		return file.exists() && file.isFile();
	}

	/** 删除文件，文件不存在也算成功 */
	public static boolean deleteFile(String path) {
		if (path == null || path.isEmpty()) {
			return true;
		}
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
