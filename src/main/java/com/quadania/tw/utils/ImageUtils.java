/*
 * Collects image helpers used with Universal Image Loader and Fresco. Bitmaps become rounded,
 * center-cropped drawables through one private builder shared by three fixed radii, and a loading
 * listener applies the smallest radius to each image it receives. saveAs downloads a bitmap
 * synchronously and writes it as a JPEG into the cache subdirectory named by LOCAL_IMAGE_PATH,
 * while getFrescoCaCheFile only reads Fresco's two disk caches. The URL helpers turn dp sizes into
 * pixels with PxUtils and append a suffix built by urlSuffix or urlGraySuffix, so a sized URL is
 * the input URL followed by an '@' parameter string.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.activity.common.SmoothImageActivity;
import com.quadania.tw.view.RoundedDrawable;
import com.quadania.zgas.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	static public enum ImageRadius {
		SMALL, MIDDLE, BIG
	}

	/**
	 * Subdirectory name passed to StorageUtils.getIndividualCacheDirectory by saveAs; each saved
	 * image lands there under its URL's last path segment.
	 */
	public static final String LOCAL_IMAGE_PATH = "tw_images"; // 本地图片路径
	/**
	 * Corner radii for the three public getters, each passed unchanged to
	 * RoundedDrawable.setCornerRadius.
	 */
	private static final float TW_IMAGE_RADIUS_SMALL = 6;
	private static final float TW_IMAGE_RADIUS_MIDDLE = 10;
	private static final float TW_IMAGE_RADIUS_BIG = 14;

	/**
	 * 获得小圆角
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Drawable getTWSmallDrawable(Bitmap bitmap) {
		return getRoundDrawable(bitmap, TW_IMAGE_RADIUS_SMALL);
	}

	public static Drawable getTWMiddleDrawable(Bitmap bitmap) {
		return getRoundDrawable(bitmap, TW_IMAGE_RADIUS_MIDDLE);
	}

	public static Drawable getTWBigDrawable(Bitmap bitmap) {
		return getRoundDrawable(bitmap, TW_IMAGE_RADIUS_BIG);
	}

	/**
	 * A null bitmap gives a null drawable, so callers of the three getters must allow for null;
	 * otherwise the bitmap is wrapped with the given radius and CENTER_CROP scaling.
	 */
	private static Drawable getRoundDrawable(Bitmap bitmap, float cornerRadius) {
		return bitmap == null ? null : RoundedDrawable.fromBitmap(bitmap)
				.setCornerRadius(cornerRadius).setScaleType(
						ImageView.ScaleType.CENTER_CROP);
	}
	

	/**
	 * Blocks the calling thread until Universal Image Loader finishes, so call it off the main
	 * thread; the ImageLoader singleton must already be initialised, and saveAs treats a null
	 * result as a failed download.
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		return ImageLoader.getInstance().loadImageSync(url);
	}

	/**
	 * 保存图片 并返回保存之后的路径 在 tw_images目录下
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static String saveAs(Context context,final String url) {

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		String[] temps = url.split("/");
		String fileName = temps[temps.length - 1];

		File saveFile = new File(StorageUtils.getIndividualCacheDirectory(
				context, LOCAL_IMAGE_PATH), fileName);
		FileOutputStream fOut = null;
		boolean saved = false;
		try {
			// An existing file of the same name is deleted and recreated, so two URLs ending in
			// the same segment keep only the later image.
			if (saveFile.exists()) {
				saveFile.delete();
			}
			saveFile.createNewFile();

			fOut = new FileOutputStream(saveFile);
			// The stream is opened before the download, so if the bitmap is null the file stays
			// empty and null is returned.
			Bitmap bitmap = getBitmapFromUrl(url);
			if (bitmap != null) {
				// The data is always JPEG at quality 100 whatever the name's extension, so a name
				// like "b.png" holds JPEG bytes; saved becomes true only when compress reports
				// success.
				saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			}
			if (fOut != null) {
				fOut.flush();
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			saved = false;
			e.printStackTrace();
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		}

		// Null is returned when the download or the write failed.
		return saved ? saveFile.getAbsolutePath() : null;

	}

	/**
	 * Only onLoadingComplete acts: it casts the target view to ImageView, so the listener belongs
	 * only on image views, and shows the bitmap through getTWSmallDrawable. Start, failure and
	 * cancel leave the view as it was.
	 */
	public static ImageLoadingListener getImageLoadingListener() {
		ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ImageView image = (ImageView) view;
				image.setImageDrawable(getTWSmallDrawable(loadedImage));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

		return imageLoadListener;
	}

	public static void scanBigImage(final Context context, final View view,
			final String bigUrl, final String oriUrl) {
		// Nothing starts unless both URLs are non-empty. The view's on-screen top-left corner and
		// size go into the extras, so the view should already be laid out or width and height
		// arrive as 0; the extra names are the contract with SmoothImageActivity.
		if (!TextUtils.isEmpty(bigUrl) && !TextUtils.isEmpty(oriUrl)) {
			Intent intent = new Intent(context, SmoothImageActivity.class);
			intent.putExtra("url", bigUrl);
			intent.putExtra("oriUrl", oriUrl);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			intent.putExtra("locationX", location[0]);
			intent.putExtra("locationY", location[1]);
			intent.putExtra("width", view.getWidth());
			intent.putExtra("height", view.getHeight());
			context.startActivity(intent);
		}
	}

	public static String drawableUrl(int drawable) {
		return "drawable://" + drawable;
	}



	/**
	 * 在Fresco的磁盘缓存中查找已缓存的文件，找不到返回null
	 *
	 * @param loadUri
	 * @param context
	 * @return
	 **/
	public static File getFrescoCaCheFile(String loadUri,Context context) {
		// Stays null when loadUri is null or the key is found in neither cache.
		File localFile = null;
		if (loadUri != null) {
			// Rebuilds the encoded-image cache key for this URI through the default key factory;
			// Fresco must be initialised before ImagePipelineFactory.getInstance() is called.
			CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
					.getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(loadUri)), context);
			// The main disk cache is searched before the small-image cache; the cast to
			// FileBinaryResource relies on the caches storing entries as files.
			if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)) {
				BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
				localFile = ((FileBinaryResource) resource).getFile();
			} else if (ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().hasKey(cacheKey)) {
				BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().getResource(cacheKey);
				localFile = ((FileBinaryResource) resource).getFile();
			}

		}
		return localFile;
	}





	/**
	 * 取小图 40x40
	 * 
	 * @param context
	 * @param url
	 * @return
	 * */
	public static String thumUrl(Context context, String url) {
		// Square 40 dp thumbnail: if dip2px returns 120, the result is url +
		// "@120w_120h_1e_1c_90Q_2o.gif". This overload has no empty check, unlike the context-free
		// one.
		int h = PxUtils.dip2px(context, 40.0f);
		int w = h;
		return genUrl(url, w, h);
	}

    /**
     * 取小图 40x40
     *
     * @param url
     * @return
     * */
    public static String thumUrl(String url) {
        // Empty or null URLs return null here instead of getting a suffix.
        if(TextUtils.isEmpty(url)){
            return null;
        }
        int h = PxUtils.dip2px(40.0f);
        int w = h;
        return genUrl(url, w, h);
    }


	/**
	 * 取小图 40x40 灰色版
	 * 
	 * @param url
	 * @return
	 * */
	public static String thumbGrayUrl(String url) {
        // Same 40 dp square as thumUrl, but with the longer suffix from urlGraySuffix.
        if(TextUtils.isEmpty(url)){
            return null;
        }
		int h = PxUtils.dip2px(40.0f);
		int w = h;
		return genGrayUrl(url, w, h);
	}

	/**
	 * 取中图 100x100
	 * 
	 * @param context
	 * @param url
	 * @return
	 * */
	public static String midUrl(Context context, String url) {
		int h = PxUtils.dip2px(context, 100.0f);
		int w = h;
		return genUrl(url, w, h);
	}

    /**
     * 取中图 100x100
     *
     * @param url
     * @return
     * */
    public static String midUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        int h = PxUtils.dip2px(100.0f);
        int w = h;
        return genUrl(url, w, h);
    }


	/**
	 * 取图 66x50
	 * 
	 * @param context
	 * @param url
	 * @return
	 * */
	public static String edgeUrl(Context context, String url) {
		// Rectangle 66 dp wide by 50 dp high; genUrl takes width before height.
		int w = PxUtils.dip2px(context, 66.0f);
		int h = PxUtils.dip2px(context, 50.0f);
		return genUrl(url, w, h);
	}

    /**
     * 取图 66x50
     *
     * @param url
     * @return
     * */
    public static String edgeUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        int w = PxUtils.dip2px(66.0f);
        int h = PxUtils.dip2px(50.0f);

        return genUrl(url, w, h);
    }


	/**
	 * 封面图 300x166
	 * */
	public static String coverUrl(Context context, String url) {
		int w = PxUtils.dip2px(context, 300.0f);
		int h = PxUtils.dip2px(context, 166.0f);
		return genUrl(url, w, h);
	}

    /**
     * 封面图 300x166
     * */
    public static String coverUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        int w = PxUtils.dip2px(300.0f);
        int h = PxUtils.dip2px(166.0f);
        return genUrl(url, w, h);
    }


	/**
	 * 取中图 200宽
	 * 
	 * @param context
	 * @param url
	 * @return
	 * */
	public static String paneUrl(Context context, String url) {
        // Width-only form: if 200 dp becomes 600 px, the URL gets "@600w_1l_90Q_2o.gif", with no
        // height part.
        if(TextUtils.isEmpty(url)){
            return null;
        }
		int w = PxUtils.dip2px(context, 200.0f);
		return url + urlSuffix(w);
	}

    /**
     * 取大图 300宽
     *
     * @param context
     * @param url
     * @return
     * */
    public static String bigUrl(Context context, String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // Same width-only suffix as paneUrl, at 300 dp.
        int w = PxUtils.dip2px(context, 300.0f);
        return url + urlSuffix(w);
    }

	/**
	 * 取大图 300宽
	 * 
	 * @param url
	 * @return
	 * */
	public static String bigUrl(String url) {
		if(TextUtils.isEmpty(url)){
            return null;
        }
		int w = PxUtils.dip2px(300.0f);
		return url + urlSuffix(w);
	}

	/**
	 * 取中图 正方形，屏幕宽度三等分
	 * 
	 * @param context
	 * @param url
	 * @return
	 * */
	public static String squaresUrl(Context context, String url) {
		
		int metric_width = PxUtils.getDeviceWidth();
		// The getDimensionPixelSize result, already in pixels, is doubled and taken off the
		// device width before splitting it into three equal squares.
		int h = (metric_width - context.getResources().getDimensionPixelSize(R.dimen.dp15) * 2) / 3; // 正方形
		// For example a 1080 px screen with dp15 at 45 px gives (1080 - 90) / 3 = 330 and the
		// suffix "@330w_330h_1e_1c_90Q_2o.gif"; integer division drops any remainder, and the url
		// is not checked for empty.
		int w = h;
		return url + urlSuffix(w, h);
	}

	/**
	 * 取原图
	 * 
	 * @param url
	 * @return
	 * */
	public static String oriUrl(String url) {
		// Fixed suffix with no dp conversion and no empty check.
		return url + "@1024w_1024h_1e_1l_100Q_2o.gif";
	}

	/**
	 * Public forms for callers that already hold pixel sizes; no conversion or empty check happens
	 * here.
	 */
	public static String genUrl(String url, int w, int h) {

		return url + urlSuffix(w, h);
	}

	public static String genGrayUrl(String url, int w, int h) {

		return url + urlGraySuffix(w, h);
	}

	public static String genUrl(String url, int w) {

		return url + urlSuffix(w);
	}

	private static String urlSuffix(int w, int h) {
		return "@" + w + "w_" + h + "h_1e_1c_90Q_2o.gif";
	}

	/**
	 * Same width and height slots as urlSuffix, followed by further fixed parameters before the
	 * ending.
	 */
	private static String urlGraySuffix(int w, int h) {
		return "@" + w + "w_" + h + "h_1e_1c_90Q_-50d_50b_3-2bl_2o.gif";
	}

	private static String urlSuffix(int w) {
		return "@" + w + "w_1l_90Q_2o.gif";
	}

}
