/*
 * Delegates to Universal-Image-Loader's StorageUtils of the same name, and passes the context and
 * subdirectory name through unchanged.
 */
package com.quadania.tw.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录，交给 Universal-Image-Loader 的 StorageUtils 选择位置
 */
public class StorageUtils {

	/**
	 * 应用缓存目录下的 cacheDir 子目录，不存在时创建
	 */
	public static File getIndividualCacheDirectory(Context context, String cacheDir) {
		return com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(context, cacheDir);
	}
}
