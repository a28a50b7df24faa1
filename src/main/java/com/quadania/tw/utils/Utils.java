/*
 * Click throttles in which each method keeps its own last accepted time, answers true for a click
 * that comes too soon after it, and otherwise records the new time and answers false.
 */
package com.quadania.tw.utils;

/**
 * 防止连续点击
 */
public class Utils {

	private static long lastClickTime;
	private static long lastClickTime2;
	private static long lastClickTime3;
	private static long lastClickTime4;

	/**
	 * 距上次点击不到 500 毫秒时返回 true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A rejected click leaves the timestamp alone, so tapping every 300 ms is accepted at 0,
		// 600, 1200 ms and so on.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 距上次点击不到 1 秒时返回 true
	 */
	public static synchronized boolean isFastDoubleClick2() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime2 < 1000) {
			return true;
		}
		lastClickTime2 = time;
		return false;
	}

	/**
	 * 距上次点击不到 3 秒时返回 true
	 */
	public static synchronized boolean isFastDoubleClick3() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime3 < 3000) {
			return true;
		}
		lastClickTime3 = time;
		return false;
	}

	/**
	 * 距上次点击不到 gap 毫秒时返回 true
	 */
	public static synchronized boolean isFastDoubleClick4(long gap) {
		long time = System.currentTimeMillis();
		// One shared timestamp serves every gap value, so calls with different gaps throttle each
		// other.
		if (time - lastClickTime4 < gap) {
			return true;
		}
		lastClickTime4 = time;
		return false;
	}
}
