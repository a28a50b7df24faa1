/*
 * Gives the fixed file Uri that a camera capture is written to, and finds the newest gallery image
 * added within a time window.
 */
package com.quadania.tw.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照与相册
 */
public class PhotoUtils {

	private static final String CAMERA_IMG = "camera_img.jpg";

	/**
	 * 拍照保存的位置
	 */
	public static Uri getCameraStrImgCachePathUri(Context context) {
		File dir = StorageUtils.getIndividualCacheDirectory(context, "camera");
		// The same file name is reused, so each capture overwrites the previous one.
		return Uri.fromFile(new File(dir, CAMERA_IMG));
	}

	/**
	 * 相册中最近 maxAge 毫秒内拍的最新一张照片，没有时为 null
	 */
	public static Uri fetchLatestCameraPhoto(Context context, long maxAge) {
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED };
		String selection = MediaStore.Images.Media.DATE_ADDED + ">?";
		// DATE_ADDED is stored in seconds, so the millisecond cutoff is divided by 1000; maxAge
		// 60000 keeps images added in the last 60 seconds.
		String[] args = { String.valueOf((System.currentTimeMillis() - maxAge) / 1000) };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null && cursor.moveToFirst()) {
				// Rows come newest first, and column 0 is _ID because of the projection order.
				return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
