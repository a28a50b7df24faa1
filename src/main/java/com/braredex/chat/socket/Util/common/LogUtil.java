/*
 * Thin wrapper over android.util.Log that writes only when BnLog.debug is true. The
 * single-argument overloads use the default tag.
 */
package com.braredex.chat.socket.Util.common;

import android.util.Log;

import com.braredex.chat.socket.Log.BnLog;

/**
 * 日志工具，是否输出由 BnLog.debug 决定
 */
public class LogUtil {

    private static final String TAG = "ztas";

    /**
     * The protected constructor blocks direct instantiation but still allows subclassing.
     */
    protected LogUtil() {
    }

    public static void v(String tag, String msg) {
        if (BnLog.debug) {
            // String.valueOf turns a null message into the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BnLog.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BnLog.debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BnLog.debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 输出异常的堆栈
     *
     * @param e
     */
    public static void exception(Throwable e) {
        // A null throwable is ignored. Stack traces always go under the default tag, whatever the
        // caller.
        if (BnLog.debug && e != null) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
