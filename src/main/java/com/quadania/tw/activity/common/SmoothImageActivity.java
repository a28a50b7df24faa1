/*
 * Shows an image full screen, zooming in from the on-screen rectangle passed as the locationX,
 * locationY, width and height extras. Two SmoothImageViews are stacked in a FrameLayout: mBigImg,
 * on top, shows the oriUrl image and runs the transform-in, while mBigImgOri stays hidden as the
 * url image loads into it. hideAnimtorView waits for two events, the url load completing and
 * mBigImg reporting a transform with mode 0, and only after both does it swap the visible view.
 * Tapping the visible view starts transformOut, and a completed mode 2 transform finishes the
 * activity.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.view.SmoothImageView;
import com.quadania.zgas.R;

import java.util.concurrent.atomic.AtomicInteger;

public class SmoothImageActivity extends BaseActionBarActivity {
	Bitmap mBitmap;
	SmoothImageView mBigImg, mBigImgOri;
	private int mLocationX;
	private int mLocationY;
	private int mWidth;
	private int mHeight;
	private DisplayImageOptions mOptions;
	private String mUrl;
	private String mOriUrl;
	private FrameLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		Intent it = getIntent();
		mLocationX = it.getIntExtra("locationX", 0);
		mLocationY = it.getIntExtra("locationY", 0);
		mWidth = it.getIntExtra("width", 0);
		mHeight = it.getIntExtra("height", 0);
		mUrl = it.getStringExtra("url");
		mOriUrl = it.getStringExtra("oriUrl");
		mBigImg = new SmoothImageView(this);
		// Both views get the same starting rectangle, so whichever one is visible when tapped
		// animates back to it.
		mBigImg.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
		mBigImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mBigImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

		mBigImgOri = new SmoothImageView(this);
		mBigImgOri.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
		mBigImgOri.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		layout = new FrameLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added first so mBigImg, added after it, is drawn above it; FrameLayout draws later
		// children on top.
		layout.addView(mBigImgOri);
		layout.addView(mBigImg);
		setContentView(layout);

		// One option set serves both loads; resetViewBeforeLoading clears the target view before
		// each load starts.
		mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

		doInitImage();
		doLoadBigImage();

		mBigImgOri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps while getState() returns anything but 0 do nothing.
				if (mBigImgOri.getState() == 0) {
					mBigImgOri.transformOut();
				}
			}
		});
		mBigImgOri.setOnTransformListener(new SmoothImageView.TransformListener() {
			@Override
			public void onTransformComplete(int mode) {
				if (mode == 2) {
					finish();
				}
			}
		});

		mBigImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mBigImg.getState() == 0) {
					mBigImg.transformOut();
				}
			}
		});
		mBigImg.setOnTransformListener(new SmoothImageView.TransformListener() {
			@Override
			public void onTransformComplete(int mode) {
				// Mode 0 is one of the two events hideAnimtorView waits for.
				if (mode == 2) {
					finish();
				} else if (mode == 0) {
					hideAnimtorView();
				}
			}
		});
		mBigImgOri.setInitmTransform(true);
		// Kept hidden until hideAnimtorView has seen both events.
		mBigImgOri.setVisibility(View.GONE);
		mBigImg.transformIn();
	}

	// Counts the transform-in completion and the big image load; swap views once both happened
	private final AtomicInteger mAtomicInteger = new AtomicInteger();

	protected void doLoadBigImage() {
		LogUtils.i("SmoothImageView doLoadBigImage:");
		ImageLoader.getInstance().displayImage(mUrl, mBigImgOri, mOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				hideAnimtorView();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Example: the url load completes first, the count becomes 1 and nothing changes; the mode 0
	 * transform then brings it to 2, mBigImgOri is shown, mBigImg hidden and the count reset to 0.
	 * If the url load fails or is cancelled, the count never reaches 2 and mBigImg stays visible.
	 */
	private void hideAnimtorView() {
		mAtomicInteger.getAndAdd(1);
		if (mAtomicInteger.get() == 2) {
			mAtomicInteger.set(0);
			mBigImgOri.setVisibility(View.VISIBLE);
			mBigImg.setVisibility(View.GONE);
		}
	}

	protected void doInitImage() {
		// With no oriUrl, mBigImg gets no image request but still runs its transform-in.
		if (!TextUtils.isEmpty(mOriUrl)) {
			ImageLoader.getInstance().displayImage(mOriUrl, mBigImg, mOptions);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// No enter animation; the closing activity leaves with zoom_out.
		overridePendingTransition(0, R.anim.zoom_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

}
