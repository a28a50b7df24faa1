/*
 * Puts plain text on the system clipboard as an unlabeled clip, and does nothing when the
 * clipboard service is unavailable.
 */
package com.quadania.tw.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtils {

	/**
	 * 把文字复制到剪贴板
	 */
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText(null, text));
		}
	}
}
