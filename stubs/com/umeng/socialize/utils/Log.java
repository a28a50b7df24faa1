/**
 * Stand-in for Umeng Share's com.umeng.socialize.utils.Log (not served): hands on to android.util.Log.
 */
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
