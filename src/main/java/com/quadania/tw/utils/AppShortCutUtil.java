/*
 * Sets the unread badge on the launcher icon by one of two routes, chosen by Build.MANUFACTURER.
 * For one manufacturer it writes the count into a field of the supplied Notification through
 * reflection. For all others it sends a BADGE_COUNT_UPDATE broadcast naming the package and the
 * activity class. The count string is always parsed to a non-negative int, and turning the number
 * off is sent as 0.
 */
package com.quadania.tw.utils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 桌面图标上的未读数
 *
 * 小米的未读数跟随通知（MIUI 的 extraNotification），其他桌面用广播
 */
public class AppShortCutUtil {

	private static boolean isXiaomi() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * @param clazz
	 *            启动的 Activity
	 * @param isShowNum
	 *            是否显示数字
	 * @param num
	 *            未读数
	 * @param isStroke
	 *            数字是否描边（画在图标上时用）
	 * @param notification
	 *            小米用来携带未读数的通知
	 */
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum, String num,
			boolean isStroke, Notification notification) {
		if (isXiaomi()) {
			// With isShowNum false the count sent is 0, whatever num holds.
			setXiaomiBadge(notification, isShowNum ? parse(num) : 0);
		} else {
			sendBadgeBroadcast(context, clazz == null ? null : clazz.getName(), isShowNum ? parse(num) : 0);
		}
	}

	/**
	 * 不是小米时设置未读数
	 */
	public static void addNumShortCutNoXiaomi(Context context, boolean isShowNum, String num, boolean isStroke) {
		// Does nothing on the notification route, since there the count travels with a
		// notification.
		if (!isXiaomi()) {
			sendBadgeBroadcast(context, null, isShowNum ? parse(num) : 0);
		}
	}

	private static int parse(String num) {
		try {
			// Examples: "12" gives 12, "-3" gives 0, and "abc" or null gives 0, because parseInt
			// throws NumberFormatException for null as well.
			return Math.max(0, Integer.parseInt(num));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void setXiaomiBadge(Notification notification, int count) {
		// Without a notification there is nothing to carry the count, so the call returns quietly.
		if (notification == null) {
			return;
		}
		try {
			// Any missing field or method, or a null field value, throws inside the try and is
			// swallowed, so devices lacking this extension see no effect.
			Field field = notification.getClass().getDeclaredField("extraNotification");
			Object extraNotification = field.get(notification);
			Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
			method.invoke(extraNotification, count);
		} catch (Exception e) {
			// 不是 MIUI
		}
	}

	private static void sendBadgeBroadcast(Context context, String className, int count) {
		// A null class name falls back to the app's launch activity; if the package has no launch
		// intent, no broadcast is sent.
		if (className == null) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launch == null || launch.getComponent() == null) {
				return;
			}
			className = launch.getComponent().getClassName();
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", className);
		context.sendBroadcast(intent);
	}
}
