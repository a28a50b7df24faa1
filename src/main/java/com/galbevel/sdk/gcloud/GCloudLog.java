/*
 * Sends logs to Android Log under one tag. A static switch silences debug, info and warn output,
 * while error output is always written.
 */
package com.galbevel.sdk.gcloud;

import android.util.Log;

/**
 * GCloud SDK 日志。setDebug(false) 之后只输出错误日志。
 */
public class GCloudLog {

	private static final String TAG = "GCloud";

	/**
	 * Starts as true, so every level is logged until setDebug(false) is called.
	 */
	private static boolean debug = true;

	public static void setDebug(boolean flag) {
		debug = flag;
	}

	public static void d(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (debug) {
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (debug) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * Not gated by debug.
	 */
	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
