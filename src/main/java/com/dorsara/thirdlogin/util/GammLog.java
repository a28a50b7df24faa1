/*
 * Static wrapper over android.util.Log that writes messages under one fixed tag, but only while
 * the shared flag is on. The flag is toggled by enableLog and disableLog. Every level method
 * prefixes the text with the caller's file name, line number and method, which it gets from
 * getStackTraceMsg. The two-argument variants join a short label and the detail with an arrow.
 */
package com.dorsara.thirdlogin.util;

import android.util.Log;

public class GammLog {
	/**
	 * Starts false, so nothing is logged until enableLog is called; all methods read this one
	 * static flag.
	 */
	public static boolean sIsLogEnable = false;
	public static final String TAG = "thirdlogin";

	public static void enableLog() {
		sIsLogEnable = true;
	}

	public static void disableLog() {
		sIsLogEnable = false;
	}

	// 提供多参数的调试信息打印方式（额外添加调用方法，文件名，行号信息，方便追踪错误代码）
	public static void d(String simpleMsg, String msg) {
		// The caller prefix is built only when logging is on, because walking the stack is the
		// expensive part.
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.d(TAG, fileInfo + ": " + simpleMsg + "------>" + msg);
		}
	}

	public static void i(String simpleMsg, String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.i(TAG, fileInfo + ": " + simpleMsg + "------>" + msg);
		}
	}

	public static void e(String simpleMsg, String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.e(TAG, fileInfo + ": " + simpleMsg + "------>" + msg);
		}
	}

	public static void w(String simpleMsg, String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.w(TAG, fileInfo + ": " + simpleMsg + "------>" + msg);
		}
	}

	public static void v(String simpleMsg, String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.v(TAG, fileInfo + ": " + simpleMsg + "------>" + msg);
		}
	}

	// 提供单参数的调试信息打印方式
	public static void d(String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.d(TAG, fileInfo + ": " + msg);
		}
	}

	public static void i(String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.i(TAG, fileInfo + ": " + msg);
		}
	}

	public static void e(String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.e(TAG, fileInfo + ": " + msg);
		}
	}

	public static void w(String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.w(TAG, fileInfo + ": " + msg);
		}
	}

	public static void v(String msg) {
		if (sIsLogEnable) {
			String fileInfo = getStackTraceMsg();
			Log.v(TAG, fileInfo + ": " + msg);
		}
	}

	/**
	 * Returns "File(line) method" for a frame picked by a fixed index. That index only points at
	 * the code that called the logger when this method is invoked from one of the level methods
	 * above. Calling it from any other depth reports a different frame.
	 */
	public static String getStackTraceMsg() {
		StackTraceElement steArr[] = Thread.currentThread().getStackTrace();
		StackTraceElement ste = steArr[3];
		String fileInfo = ste.getFileName() + "(" + ste.getLineNumber() + ") "
				+ ste.getMethodName();
		return fileInfo;
	}

}
