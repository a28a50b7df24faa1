/*
 * Static helpers that read facts about the running app from PackageManager, resources,
 * ActivityManager and /proc. They cover version code and name, manifest meta-data, screen size in
 * pixels, the current process name, whether this is the main process, and a manufacturer check.
 * Lookups that can fail return 0, an empty string or null instead of throwing.
 */
package com.quadania.tw.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 应用信息
 */
public class AppUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find its own package makes getVersionCode return 0 and getVersionName
			// return an empty string.
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时为 null
	 */
	public static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An application with no meta-data block has null metaData, so this check must come
			// before get.
			if (info.metaData == null) {
				return null;
			}
			Object value = info.metaData.get(key);
			// Values that aren't strings go through String.valueOf, so an integer meta-data value
			// 3 comes back as "3".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 渠道名，取 meta-data PRODUCT_FLAVOR
	 */
	public static String getProductFlavorName(Context context) {
		return getMetaDataString(context, "PRODUCT_FLAVOR");
	}

	/**
	 * 屏幕宽高（px）
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 当前进程名
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Searches the running process list for this pid; if the list is unavailable or has no
		// match, it falls back to reading /proc.
		if (am != null && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return readProcessName(pid);
	}

	private static String readProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			// cmdline ends the name with NUL bytes, and trim strips them because it removes every
			// character at or below a space.
			String name = reader.readLine();
			return name == null ? null : name.trim();
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 是否运行在主进程：其他进程的名称为 "包名:进程"
	 */
	public static boolean isMainProcess() {
		// API 28 and later ask Application.getProcessName directly; older versions read /proc.
		String name = Build.VERSION.SDK_INT >= 28 ? android.app.Application.getProcessName()
				: readProcessName(android.os.Process.myPid());
		// A secondary process named like "pkg:push" contains a colon and gives false, and an
		// unknown (null) name also gives false.
		return name != null && !name.contains(":");
	}

	/**
	 * 是否是华为 EMUI 系统
	 */
	public static boolean isEmuiSystem() {
		// Matches two manufacturer strings, ignoring case.
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
