package com.brivatia.sunlogin.util;

import android.util.Log;

/**
 * Stand-in for the remote-control host plug-in's log helper (the host itself is not part of this
 * tree): writes to the Android log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
