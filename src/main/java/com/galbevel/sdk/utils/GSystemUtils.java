/*
 * Reads the device brand, model and Android release string from the Build fields.
 */
package com.galbevel.sdk.utils;

import android.os.Build;

/**
 * 设备信息。
 */
public class GSystemUtils {

	/** 手机厂商 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/** 手机型号 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** Android 系统版本 */
	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}
}
