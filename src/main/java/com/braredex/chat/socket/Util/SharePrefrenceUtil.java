/*
 * Stores strings, ints and serializable objects in one private SharedPreferences file. Objects are
 * Java-serialized, Base64-encoded and kept as strings, then read back the same way. Every write
 * uses commit(), which blocks until the change is on disk.
 */
package com.braredex.chat.socket.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * IM库的本地存储，数据存在同一个 SharedPreferences 文件中，对象序列化后以 Base64 保存
 */
public class SharePrefrenceUtil {

	private static final String	PREFERENCE_NAME		= "sht_chat_socket";
	private static final String	KEY_BASE_INFO		= "baseinfo_key";
	/** 当前版本是否首次登录 */
	public static final String	VERSION_FIRST_LOGIN	= "version_first_login";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void setSharePreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * @return 没有保存时返回 null
	 */
	public static String getSharePreference(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void setIntSharePreference(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * @return 没有保存时返回 0
	 */
	public static int getIntSharePreference(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void removeSharePreference(Context context, String key) {
		// Unlike the other methods, this one accepts a null context and then does nothing.
		if (context != null) {
			getPreferences(context).edit().remove(key).commit();
		}
	}

	/**
	 * 保存登录信息
	 */
	public static void writeBaseInfo2XML(Context context, BaseInfo info) {
		// Passing null removes the saved login info.
		writeObjectToFile(context, KEY_BASE_INFO, info);
	}

	/**
	 * 读取登录信息
	 *
	 * @return 没有保存或读取失败时返回 null
	 */
	public static BaseInfo getBaseInfo(Context context) {
		Object obj = readObjectFromFile(context, KEY_BASE_INFO);
		// Anything stored under this key that is not a BaseInfo is treated as absent.
		return obj instanceof BaseInfo ? (BaseInfo) obj : null;
	}

	/**
	 * 把可序列化的对象保存在 key 下，obj 为 null 时删除
	 */
	public static void writeObjectToFile(Context context, String key, Serializable obj) {
		// A null object deletes the key, so reading it afterwards returns null.
		if (obj == null) {
			removeSharePreference(context, key);
			return;
		}
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			// Closing flushes the object stream's internal buffer into bo; reading bo before this
			// could give incomplete bytes.
			oo.close();
			// Base64.DEFAULT may insert line breaks. The decode below uses the same flag, so the
			// round trip matches.
			setSharePreference(context, key, Base64.encodeToString(bo.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * @return 没有保存或读取失败时返回 null
	 */
	public static Object readObjectFromFile(Context context, String key) {
		String str = getSharePreference(context, key);
		if (str == null) {
			return null;
		}
		try {
			// Corrupt Base64, or data that no longer deserializes, lands in the catch and returns
			// null.
			ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object obj = oi.readObject();
			oi.close();
			return obj;
		} catch (Exception e) {
			LogUtil.exception(e);
			return null;
		}
	}
}
