/*
 * Writes debug and error messages to the Android log under one tag; DEBUG is fixed true, so both
 * always log.
 */
package com.galbevel.sdk.gcloud.download.utils;

import android.util.Log;

public class Trace {
	
	public static final String TAG = "gcloud_download_debug";
	private static final boolean DEBUG = true;
	
	public static void d(String msg){
		if(DEBUG){
			Log.d(TAG, msg);
		}
	}
	
	public static void e(String msg){
		if(DEBUG){
			Log.e(TAG, msg);
		}
	}

}
