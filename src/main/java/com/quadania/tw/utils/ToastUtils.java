/*
 * Shows toasts through one shared Toast, so a new message replaces the text of the one on screen
 * instead of queueing behind it; showGapTime also drops a repeat of the same text inside the gap.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具，复用同一个 Toast，连续提示时只更新文字
 */
public class ToastUtils {

	private static Toast mToast;
	private static String lastText;
	private static long lastShowTime;

	//同一内容的最短提示间隔
	private static final long GAP_TIME = 2000;

	public static void show(Context context, CharSequence text, int duration) {
		if (mToast == null) {
			// Built from the application context so the static field does not keep an activity
			// alive.
			mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			mToast.setText(text);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getResources().getText(resId), duration);
	}

	/**
	 * 相同内容在间隔时间内只提示一次
	 */
	public static void showGapTime(Context context, String text, int duration) {
		long now = System.currentTimeMillis();
		// Null text is never suppressed, and a different text restarts the timer; after a show at
		// 1000 ms the same text is dropped at 2500 ms and shown at 3000 ms.
		if (text != null && text.equals(lastText) && now - lastShowTime < GAP_TIME) {
			return;
		}
		lastText = text;
		lastShowTime = now;
		show(context, text, duration);
	}
}
