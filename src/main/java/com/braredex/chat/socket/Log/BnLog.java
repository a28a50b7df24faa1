/*
 * Wraps android.util.Log so that nothing is written unless the static debug flag is true.
 */
package com.braredex.chat.socket.Log;

import android.util.Log;

/**
 * IM库的日志输出，debug 为 false 时不输出
 */
public class BnLog {

	public static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			// String.valueOf writes a null message as "null" instead of throwing.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void exception(String tag, Throwable e) {
		// Null throwables are ignored even when debug is on.
		if (debug && e != null) {
			Log.e(tag, Log.getStackTraceString(e));
		}
	}
}
