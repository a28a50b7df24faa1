/*
 * String-keyed object store whose backing HashMap is created lazily on the first put. Until then
 * get and remove return null, and getAndRemove behaves exactly like remove.
 */
package com.quadania.ztas.sunlogin.remotedesktop.utils;

import java.util.HashMap;

public class ObjectMap {

	private HashMap<String, Object> mMap;

	/**
	 * 存储Object
	 */
	public Object put(String key, Object obj) {
		if (mMap == null) {
			mMap = new HashMap<String, Object>();
		}
		return mMap.put(key, obj);
	}

	/**
	 * 获取Object并且移除Object
	 */
	public Object remove(String key) {
		return mMap != null ? mMap.remove(key) : null;
	}

	/**
	 * 获取Object不移除Object
	 */
	public Object get(String key) {
		return mMap != null ? mMap.get(key) : null;
	}

	/**
	 * 获取Object并且移除Object
	 */
	public Object getAndRemove(String key) {
		return remove(key);
	}

}
