/*
 * Resizes the ImageView after a load so its height keeps the bitmap's aspect ratio at the view's
 * width, then shows the bitmap.
 */
package com.quadania.tw.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成后按 ImageView 的宽度等比设置高度再显示
 */
public class TWImageLoadingListener extends SimpleImageLoadingListener {

	private final ImageView mImageView;

	public TWImageLoadingListener(Context context, ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A missing bitmap or zero width would divide by zero below, so nothing is shown.
		if (loadedImage == null || loadedImage.getWidth() == 0) {
			return;
		}
		ViewGroup.LayoutParams params = mImageView.getLayoutParams();
		// An explicit positive layout width is preferred. Otherwise the measured width is used,
		// which is 0 before layout.
		int width = params != null && params.width > 0 ? params.width : mImageView.getWidth();
		if (params != null && width > 0) {
			// For example, width 600 and a 400×300 bitmap give a height of 600×300/400 = 450.
			params.height = width * loadedImage.getHeight() / loadedImage.getWidth();
			mImageView.setLayoutParams(params);
		}
		mImageView.setImageBitmap(loadedImage);
	}
}
