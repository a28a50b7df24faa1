/*
 * Prepares local or remote images for upload. It reads the bounds without decoding pixels,
 * computes a target size whose longest side is at most 1280 px, decodes with a power-of-two sample
 * size and scales exactly to the target. It then encodes the result as JPEG at quality 80 into an
 * in-memory stream. An optional BitmapSize receives the final pixel size.
 */
package com.quadania.tw.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片的尺寸计算、缩放与压缩
 */
public class BitmapUtils {

	//上传、发送的图片最长边
	private static final int MAX_SIZE = 1280;
	private static final int JPEG_QUALITY = 80;

	/**
	 * assets 下图片的地址（Universal-Image-Loader 的 assets:// 格式）
	 */
	public static String getAssertImageUrl(String path) {
		return "assets://" + path;
	}

	/**
	 * 只读图片宽高的 Options
	 */
	public static BitmapFactory.Options decodeOptions(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels; an
		// unreadable file leaves them non-positive, which computeFineSize checks.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/**
	 * 把图片缩到最长边不超过 max 的尺寸，图片读不出时为 null
	 */
	public static BitmapSize computeFineSize(String path, int max) {
		BitmapFactory.Options options = decodeOptions(path);
		int w = options.outWidth;
		int h = options.outHeight;
		if (w <= 0 || h <= 0) {
			return null;
		}
		// Integer math truncates. Example: 4000×3000 with max 1280 gives h = 3000*1280/4000 = 960
		// and w = 1280, and 1000×2000 gives 640×1280. Images already within max keep their size.
		if (w > max || h > max) {
			if (w >= h) {
				h = h * max / w;
				w = max;
			} else {
				w = w * max / h;
				h = max;
			}
		}
		return new BitmapSize(w, h);
	}

	public static BitmapSize picFineSize(String path) {
		return computeFineSize(path, MAX_SIZE);
	}

	private static int sampleSize(int w, int h, int max) {
		int sample = 1;
		// Doubles the sample while halving again would still leave a side of at least max.
		// Example: for 4000×3000, 2000 ≥ 1280 gives 2, then 1000 and 750 are both below 1280, so
		// decoding uses 2 (about 2000×1500) and the exact scale follows.
		while (w / (sample * 2) >= max || h / (sample * 2) >= max) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 解码用的 Options：按最长边缩小取样
	 */
	public static BitmapFactory.Options getBitmapOptions(String path) {
		BitmapFactory.Options bounds = decodeOptions(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_SIZE);
		return options;
	}

	public static Bitmap createImageThumbnail(String path, BitmapFactory.Options options) {
		try {
			// Out-of-memory is turned into null, the same result decodeFile gives for a file it
			// can't read.
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static InputStream compress(Bitmap bitmap, BitmapSize size) {
		if (bitmap == null) {
			return null;
		}
		if (size != null) {
			// Records the size of the bitmap actually encoded, that is, after any scaling.
			size.setWidth(bitmap.getWidth());
			size.setHeight(bitmap.getHeight());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * 本地图片缩放压缩成 JPEG，size 得到压缩后的宽高；读不出时为 null
	 */
	public static InputStream inputStreamBitmap(String path, BitmapSize size) {
		path = path.replaceFirst("file://", "");
		BitmapSize fine = picFineSize(path);
		if (fine == null) {
			return null;
		}
		Bitmap bitmap = createImageThumbnail(path, getBitmapOptions(path));
		// Scaling happens only when the decoded size differs from the target. createScaledBitmap
		// can return the same object, so the source is recycled only when a new bitmap was made.
		if (bitmap != null && (bitmap.getWidth() != fine.getWidth() || bitmap.getHeight() != fine.getHeight())) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, fine.getWidth(), fine.getHeight(), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return compress(bitmap, size);
	}

	public static InputStream inputStreamBitmap(String path) {
		return inputStreamBitmap(path, null);
	}

	/**
	 * 网络图片同步加载后压缩成 JPEG，size 得到宽高；加载失败时为 null
	 */
	public static InputStream getImageInputStreamSync(String url, BitmapSize size) {
		// loadImageSync loads on the calling thread; a null bitmap from a failed load gives a null
		// stream.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
		return compress(bitmap, size);
	}
}
