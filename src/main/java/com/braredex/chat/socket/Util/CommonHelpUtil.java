/*
 * Groups static helpers: connectivity checks through ConnectivityManager, random serial numbers,
 * query-string building, and Java serialization of objects to and from files. Errors while reading
 * or writing files are logged rather than thrown, and the readers return null instead.
 */
package com.braredex.chat.socket.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * IM库的通用帮助方法
 */
public class CommonHelpUtil {

	public static final String	NET_TYPE_NONE	= "none";
	public static final String	NET_TYPE_WIFI	= "wifi";
	public static final String	NET_TYPE_MOBILE	= "mobile";

	/**
	 * 是否有可用的网络
	 */
	public static boolean isNetworkConnect(Context context) {
		// Returns false when context is null or there is no active network.
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：wifi、mobile 或 none
	 */
	public static String getCurrentNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NET_TYPE_NONE;
		}
		// Every connected type other than Wi-Fi, Ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 生成消息的唯一流水号
	 */
	public static String getSerialNumber() {
		// The result is the 32 hex characters of a random UUID with its four dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 把参数拼接为 url 的查询串
	 */
	public static String getUrlWithQueryString(Map<String, String> params, String url) {
		// A null url is treated as empty, so the result may begin with '?'.
		if (url == null) {
			url = "";
		}
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// Example: url "/p?x=1" with {a=null, b="c d"} gives "/p?x=1&a=&b=c%20d".
		sb.append(url.contains("?") ? "&" : "?");
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
		}
		return sb.toString();
	}

	/**
	 * 把对象序列化后写入文件
	 */
	public static void writeObject2Local(String path, Serializable obj) {
		ObjectOutputStream oo = null;
		try {
			File file = new File(path);
			// Parent directories are created first so that a new path can be written.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			oo = new ObjectOutputStream(new FileOutputStream(file));
			// The file is overwritten. If writing fails partway, later calls to getObject on that
			// path fail to parse it and return null.
			oo.writeObject(obj);
		} catch (Exception e) {
			LogUtil.exception(e);
		} finally {
			if (oo != null) {
				try {
					oo.close();
				} catch (Exception e) {
					LogUtil.exception(e);
				}
			}
		}
	}

	/**
	 * 从文件读出对象，文件不存在或类型不符时返回 null
	 */
	public static <T> T getObject(Class<T> c, String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream oi = null;
		try {
			oi = new ObjectInputStream(new FileInputStream(file));
			Object obj = oi.readObject();
			// A stored object of another type gives null rather than a ClassCastException.
			return c.isInstance(obj) ? c.cast(obj) : null;
		} catch (Exception e) {
			LogUtil.exception(e);
			return null;
		} finally {
			if (oi != null) {
				try {
					oi.close();
				} catch (Exception e) {
					LogUtil.exception(e);
				}
			}
		}
	}
}
