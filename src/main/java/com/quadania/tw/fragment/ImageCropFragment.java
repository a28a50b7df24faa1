/*
 * Shows an image file in a CropImageView with a corner handle bitmap and a free aspect ratio. The
 * path comes from the "path" argument at view creation, or later from setImagePath. cropImage
 * saves the current crop as a time-stamped JPEG in the cache editor folder and returns the path
 * that FileUtils reports. Each touch on the crop area schedules, two seconds later on the main
 * thread, replacing the shown image with its own cropped part.
 */
package com.quadania.tw.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jarlen.photoedit.crop.CropImageView;
import cn.jarlen.photoedit.listener.OnCorpTouchListener;

import com.quadania.tw.utils.FileUtils;
import com.quadania.zgas.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImageCropFragment extends Fragment {

	private String mPath = null;
	private CropImageView cropImage;
	private View rootView;

	/**
	 * Redraws at once, so it must only be called after onCreateView has bound cropImage.
	 */
	public void setImagePath(String path) {
		mPath = path;
		showCropImage();
	}
	
	public ImageCropFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.crop_image, container, false);
		// Requires arguments holding a "path" string; a null bundle throws here.
		mPath = getArguments().getString("path");
		cropImage = (CropImageView) rootView.findViewById(R.id.cropmageView);
		showCropImage();

		return rootView;
	}

	public void showCropImage() {
		// decodeFile returns null when the path cannot be read or decoded.
		Bitmap bit = BitmapFactory.decodeFile(mPath);
		Bitmap hh = BitmapFactory.decodeResource(getResources(),
				R.drawable.crop_button);
		cropImage.setCropOverlayCornerBitmap(hh);
		cropImage.setImageBitmap(getActivity(), bit,false);
		cropImage.setGuidelines(1);
		cropImage.setFixedAspectRatio(false);
		cropImage.setOnCropTouchListener(new OnCorpTouchListener() {
			
			@Override
			public void onTouchOn() {
				resetCropView();
			}
		});

	}

	/**
	 * 剪切图片，并返回剪切后的地址
	 */
	public String cropImage() {
		Bitmap cropImageBitmap = cropImage.getCroppedImage();// 获取剪切后的图片对象

		Toast.makeText(
				getActivity(),
				"已保存到相册；剪切大小为 " + cropImageBitmap.getWidth() + " x "
						+ cropImageBitmap.getHeight(), Toast.LENGTH_SHORT)
				.show();
		// Example name: photo_edit_ followed by the current millisecond count and .jpg, so each
		// save gets a new file.
		String fileName = FileUtils.getCaChePictureEditorPath()
				+ File.separator + "photo_edit_" + System.currentTimeMillis()
				+ ".jpg";
		return FileUtils.saveBitmapRePath(cropImageBitmap, fileName);
	}

	public void rotateImage() {
		cropImage.rotateImage(270);
	}

	private void resetCropView() {
		// The timer emits once after two seconds; observing on the main thread lets the callback
		// touch the view, and the null activity check skips it after detaching.
		Observable.timer(2L, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						Bitmap cropImageBitmap = cropImage.getCroppedImage();
						if(getActivity()!=null)
						   cropImage.setImageBitmap(getActivity(), cropImageBitmap,true);
					}
				});

	}
}
