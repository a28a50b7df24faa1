/*
 * Chooses a camera preview or picture size from the supported sizes. It sorts a copy by ascending
 * width and returns the first size whose width is at least minWidth and whose width/height ratio
 * is within 0.03 of th; if none qualifies it returns the widest. Both public methods use this same
 * rule.
 */
package com.quadania.tw.utils;

import android.hardware.Camera.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择相机的预览、拍照尺寸
 */
public class CamParaUtil {

	//宽高比允许的误差
	private static final float RATE_DIFF = 0.03f;

	private static CamParaUtil instance;

	private final Comparator<Size> sizeComparator = new Comparator<Size>() {
		@Override
		public int compare(Size lhs, Size rhs) {
			// Orders by width alone; sizes of equal width keep their input order, because the sort
			// is stable.
			return lhs.width == rhs.width ? 0 : (lhs.width > rhs.width ? 1 : -1);
		}
	};

	private CamParaUtil() {
	}

	public static synchronized CamParaUtil getInstance() {
		if (instance == null) {
			instance = new CamParaUtil();
		}
		return instance;
	}

	/**
	 * 宽高比与 th 相近、宽不小于 minWidth 的最小尺寸；没有时取最大的
	 *
	 * @param th
	 *            屏幕的高宽比（相机的 width 对应屏幕的高）
	 */
	private Size getPropSize(List<Size> list, float th, int minWidth) {
		// Sorting a copy leaves the caller's list unchanged; the list must not be empty, or the
		// final get throws IndexOutOfBoundsException.
		List<Size> sizes = new ArrayList<Size>(list);
		Collections.sort(sizes, sizeComparator);
		for (Size s : sizes) {
			if (s.width >= minWidth && equalRate(s, th)) {
				return s;
			}
		}
		return sizes.get(sizes.size() - 1);
	}

	public Size getPropPreviewSize(List<Size> list, float th, int minWidth) {
		return getPropSize(list, th, minWidth);
	}

	public Size getPropPictureSize(List<Size> list, float th, int minWidth) {
		return getPropSize(list, th, minWidth);
	}

	private boolean equalRate(Size s, float rate) {
		// Example: 1920×1080 gives 1.777, which is within 0.03 of th 1.78, while 1280×960 gives
		// 1.333 and is rejected.
		float r = (float) s.width / (float) s.height;
		return Math.abs(r - rate) <= RATE_DIFF;
	}
}
