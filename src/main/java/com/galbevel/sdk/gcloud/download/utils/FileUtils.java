/*
 * Returns the app's cache directory, or a named subdirectory of it, and creates the directory if
 * it does not exist.
 */
package com.galbevel.sdk.gcloud.download.utils;

import android.content.Context;

import java.io.File;

/**
 * 下载模块的文件工具。
 */
public class FileUtils {

	/**
	 * 应用的缓存目录；dirName 不为空时返回其中的子目录（没有就创建）。
	 */
	public static File getCacheDirectory(Context context, String dirName) {
		File appCacheDir = context.getCacheDir();
		if (appCacheDir == null) {
			// Used only when the system returns no cache directory; the path is built from the
			// package name and the choice is logged.
			appCacheDir = new File("/data/data/" + context.getPackageName() + "/cache/");
			Trace.e("Can't define system cache directory! '" + appCacheDir.getPath() + "' will be used.");
		}
		// A null dirName returns the cache root itself.
		if (dirName != null) {
			appCacheDir = new File(appCacheDir, dirName);
		}
		if (!appCacheDir.exists()) {
			appCacheDir.mkdirs();
		}
		return appCacheDir;
	}
}
