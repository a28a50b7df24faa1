/*
 * Decides foreground state by asking ActivityManager for the most recent running task and
 * comparing the package of its top activity with a given name; the app counts as in the background
 * when its own package isn't on top.
 */
package com.quadania.tw.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 前后台状态
 */
public class ActivityUtils {

	/**
	 * 栈顶的 Activity 是否属于 packageName
	 */
	public static boolean isTopPackage(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing service, an empty task list or a null top activity all count as not on top,
		// which makes isApplicationBroughtToBackground return true.
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && top.getPackageName().equals(packageName);
	}

	/**
	 * 应用是否已退到后台
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		return !isTopPackage(context, context.getPackageName());
	}
}
