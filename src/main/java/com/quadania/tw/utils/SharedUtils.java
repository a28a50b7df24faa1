/*
 * Stores key-value settings and per-conversation chat drafts in one private SharedPreferences
 * file, tw_shared. Writes use apply, which updates the in-memory copy at once and saves to disk in
 * the background, so a read right after a write sees the new value. The draft helpers put a prefix
 * in front of the conversation id to form the key.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SharedUtils {

	private static final String SHARED_NAME = "tw_shared";
	//聊天草稿的 key 前缀
	private static final String PRIVATE_CHAT = "private_chat_";
	/**
	 * Separate prefixes stop a private chat and a group chat that have the same id from sharing a
	 * draft.
	 */
	private static final String GROUP_CHAT = "group_chat_";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		getShared(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// A missing key reads as the empty string.
		return getShared(context).getString(key, "");
	}

	public static void setInteger(Context context, String key, int value) {
		getShared(context).edit().putInt(key, value).apply();
	}

	public static int getInteger(Context context, String key, int defValue) {
		return getShared(context).getInt(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getShared(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getShared(context).getBoolean(key, defValue);
	}

	public static void setLong(Context context, String key, long value) {
		getShared(context).edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getShared(context).getLong(key, defValue);
	}

	/**
	 * Only contain can tell a stored empty string or default value apart from an absent key.
	 */
	public static boolean contain(Context context, String key) {
		return getShared(context).contains(key);
	}

	public static void remove(Context context, String key) {
		getShared(context).edit().remove(key).apply();
	}

	/**
	 * 私聊草稿
	 */
	public static String getPrivateChat(Context context, String id) {
		// The id is concatenated, so a null id becomes the key private_chat_null.
		return getString(context, PRIVATE_CHAT + id);
	}

	public static void setPrivateChat(Context context, String id, String draft) {
		setString(context, PRIVATE_CHAT + id, draft);
	}

	public static void removePrivateChat(Context context, String id) {
		remove(context, PRIVATE_CHAT + id);
	}

	/**
	 * 群聊草稿
	 */
	public static String getGroupChat(Context context, String id) {
		return getString(context, GROUP_CHAT + id);
	}
}
