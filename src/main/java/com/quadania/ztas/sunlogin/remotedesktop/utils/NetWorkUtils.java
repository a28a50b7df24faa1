/*
 * Static connectivity checks that ask the system ConnectivityManager about the currently active
 * network. The private constructor keeps the class from being instantiated.
 */
package com.quadania.ztas.sunlogin.remotedesktop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络辅助类，判断活跃网络和非活跃网络
 */
public class NetWorkUtils {

	private NetWorkUtils() {
		/* cannot use */
	}

	/**
	 * 判断是否有活跃的连接(真实可用的连接）
	 */
	public static boolean hasActiveNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the answer is false. Otherwise it is whether that network reports
		// itself as available.
		if (info != null) {
			return cm.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	
	/**
	 * 是否使用wifi进行连接
	 */
	public static boolean isUsingWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// This is true only for an active network of the Wi-Fi type that is connected or still
		// connecting, so a Wi-Fi link that is still being set up already counts.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()
				&& networkInfo.getType() == (ConnectivityManager.TYPE_WIFI)) {
			return true;
		}
		return false;
	}
}
