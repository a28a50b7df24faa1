/*
 * Loads message images for ImageViews through three tiers: a 4 MB memory LruCache keyed by cache
 * file name, then the small-stream directory on disk, then a GET through its own NetCore.
 * Downloaded bytes are written to disk before decoding, and every decode is downsampled toward the
 * requested ImageSize. Each view is tagged with its URL, so a late result only draws into a view
 * still tagged with that URL. Placeholder resource ids come from ConfigueDownLoadInfo.
 */
package com.braredex.chat.socket.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Async.AsyncProcessEventListener;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Net.NetParamsReg;
import com.braredex.chat.socket.Secure.Java.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 消息图片的下载与显示：先查内存缓存，再查小文件目录，最后通过 NetCore 下载；
 * 下载的图片存入小文件目录，按 ImageSize 缩小后显示
 */
public class ImageDownload {
	private static final String TAG = "ImageDownload";

	/**
	 * 图片加载的回调
	 */
	public interface onImageLoadEventLisenter {
		void onLoadImageSuccess(String url, Bitmap bitmap);

		void onLoadImageFail(String url);
	}

	private static ImageDownload sInst;
	private ConfigueDownLoadInfo mInfo;
	private final NetCore netCore;
	/**
	 * Capacity is counted in bytes because sizeOf returns each bitmap's byte count: 4 * 1024 *
	 * 1024 allows 4194304 bytes of bitmaps.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageDownload() {
		netCore = NetCore.newInstance(NetCore.STREAM.SMALLSTREAM);
		netCore.startService();
	}

	/**
	 * mInfo is replaced on every call, so the latest configuration controls placeholders and disk
	 * caching for all later loads.
	 */
	public static ImageDownload newInstace(Context context, ConfigueDownLoadInfo info) {
		if (sInst == null) {
			sInst = new ImageDownload();
		}
		sInst.mInfo = info;
		return sInst;
	}

	public void displayImageView(String url, ImageView view, HashMap<String, String> params, onImageLoadEventLisenter lisenter, ImageSize size) {
		// The default cache name is the MD5 of the URL, with a null URL hashed as an empty string.
		// The next method rejects empty URLs anyway.
		displayImageView(url, view, params, lisenter, Md5Util.strMD5(url == null ? "" : url), size);
	}

	/**
	 * @param name 本地缓存的文件名
	 */
	public void displayImageView(final String url, final ImageView view, HashMap<String, String> params, final onImageLoadEventLisenter lisenter,
			final String name, final ImageSize size) {
		if (TextUtils.isEmpty(url)) {
			// An empty URL shows the empty-URL image and fails at once, without touching either
			// cache.
			showImage(view, mInfo == null ? -1 : mInfo.showEmptyUrlImage);
			if (lisenter != null) {
				lisenter.onLoadImageFail(url);
			}
			return;
		}
		if (view != null) {
			// The tag is set before any async work, so later callbacks can tell whether the view
			// was reused for another URL.
			view.setTag(url);
		}
		Bitmap bitmap = memoryCache.get(name);
		if (bitmap == null) {
			File file = getCacheFile(name);
			if (file != null && file.isFile()) {
				// Disk hits are decoded with the same downsampling and then promoted to memory.
				bitmap = decode(file, size);
				if (bitmap != null) {
					memoryCache.put(name, bitmap);
				}
			}
		}
		if (bitmap != null) {
			onLoaded(url, view, bitmap, lisenter);
			return;
		}
		// The start placeholder is shown only when both memory and disk miss.
		showImage(view, mInfo == null ? -1 : mInfo.showStartImage);
		NetParamsReg reg = NetParamsReg.build(url, null);
		netCore.doGet(reg, new AsyncProcessEventListener<Bitmap>() {
			@Override
			public Bitmap onComplishBefore(NetParamsReg params, Object response) {
				// Any response other than a ByteArrayOutputStream yields null, which
				// onAsyncComplished routes to failure.
				if (!(response instanceof ByteArrayOutputStream)) {
					return null;
				}
				byte[] data = ((ByteArrayOutputStream) response).toByteArray();
				File file = getCacheFile(name);
				// A failed disk write is only logged. The bitmap is still decoded from the
				// downloaded bytes.
				if (file != null && data.length > 0) {
					try {
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
					} catch (Exception e) {
						BnLog.exception(TAG, e);
					}
				}
				return decode(data, size);
			}

			@Override
			public void onAsyncStart(NetParamsReg params) {
			}

			@Override
			public void onAsyncComplished(NetParamsReg params, Bitmap result) {
				if (result == null) {
					// A null result, such as bytes that do not decode, is sent down the failure
					// path.
					onAsyncFailed(params, null);
					return;
				}
				memoryCache.put(name, result);
				onLoaded(url, view, result, lisenter);
			}

			@Override
			public void onAsyncFailed(NetParamsReg params, Exception exception) {
				// The failure image is shown only if the view still carries this URL. The listener
				// is told in every case.
				if (view != null && url.equals(view.getTag())) {
					showImage(view, mInfo == null ? -1 : mInfo.showFailImage);
				}
				if (lisenter != null) {
					lisenter.onLoadImageFail(url);
				}
			}
		});
	}

	private void onLoaded(String url, ImageView view, Bitmap bitmap, onImageLoadEventLisenter lisenter) {
		if (view != null && url.equals(view.getTag())) {
			view.setImageBitmap(bitmap);
		}
		if (lisenter != null) {
			lisenter.onLoadImageSuccess(url, bitmap);
		}
	}

	private void showImage(ImageView view, int resId) {
		// Resource ids of zero or less leave the view unchanged. This includes the -1 used when
		// mInfo is null.
		if (view != null && resId > 0) {
			view.setImageResource(resId);
		}
	}

	private File getCacheFile(String name) {
		// Returns null when disk caching is off, no path is set or the name is empty. In those
		// cases both disk reads and disk writes are skipped.
		if (mInfo == null || !mInfo.isCacheDisk || TextUtils.isEmpty(mInfo.getSmallStreamPath()) || TextUtils.isEmpty(name)) {
			return null;
		}
		return new File(mInfo.getSmallStreamPath(), name);
	}

	private static int getSampleSize(BitmapFactory.Options options, ImageSize size) {
		int sample = 1;
		// Without a positive width and height, the image decodes at full size.
		if (size != null && size.width > 0 && size.height > 0) {
			// Doubles the sample while the halved image still covers the target in both
			// dimensions. Example: 1000x800 for a 200x150 target goes to 2 (500x400), then 4
			// (250x200), then stops because 125 < 200, giving 4.
			while (options.outWidth / (sample * 2) >= size.width && options.outHeight / (sample * 2) >= size.height) {
				sample *= 2;
			}
		}
		return sample;
	}

	private static Bitmap decode(File file, ImageSize size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds. The second pass decodes pixels with the chosen
		// sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = getSampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	private static Bitmap decode(byte[] data, ImageSize size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = getSampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
