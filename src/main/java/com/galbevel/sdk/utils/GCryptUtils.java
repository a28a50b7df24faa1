/*
 * Checks once that MD5 is available; inited is guarded by the class lock and is set only on
 * success.
 */
package com.galbevel.sdk.utils;

import com.galbevel.sdk.gcloud.GCloudLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具。init() 在 GCloud 初始化时调用，确认上传口令要用的 MD5 算法可用。
 */
public class GCryptUtils {

	private static boolean inited = false;

	public static synchronized void init() {
		if (inited) {
			return;
		}
		try {
			MessageDigest.getInstance("MD5");
			// Set only after getInstance succeeds, so a failed check is tried again on the next
			// init call.
			inited = true;
		} catch (NoSuchAlgorithmException e) {
			GCloudLog.e("系统不支持MD5，无法生成上传口令", e);
		}
	}
}
