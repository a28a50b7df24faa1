/**
 * Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerLog (tinker-android-lib in its old
 * loader.app form is not served; Bugly 1.3.5 calls it): Tinker's log, written to the TinkerLogImp
 * that is set, else to android.util.Log.
 */
package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Only i, w, d and e exist as statics, unlike Tinker's TinkerLog, which also has v and
 * printErrStackTrace, so a set TinkerLogImp never gets those two calls from here.
 */
public final class TinkerLog {

    public interface TinkerLogImp {
        void v(String tag, String format, Object... params);

        void i(String tag, String format, Object... params);

        void w(String tag, String format, Object... params);

        void d(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... params);
    }

    private static volatile TinkerLogImp sImp;

    private TinkerLog() {
    }

    public static void setTinkerLogImp(TinkerLogImp imp) {
        sImp = imp;
    }

    public static void i(String tag, String format, Object... params) {
        TinkerLogImp imp = sImp;
        if (imp != null) {
            imp.i(tag, format, params);
        } else {
            Log.i(tag, text(format, params));
        }
    }

    public static void w(String tag, String format, Object... params) {
        TinkerLogImp imp = sImp;
        if (imp != null) {
            imp.w(tag, format, params);
        } else {
            Log.w(tag, text(format, params));
        }
    }

    public static void d(String tag, String format, Object... params) {
        TinkerLogImp imp = sImp;
        if (imp != null) {
            imp.d(tag, format, params);
        } else {
            Log.d(tag, text(format, params));
        }
    }

    public static void e(String tag, String format, Object... params) {
        TinkerLogImp imp = sImp;
        if (imp != null) {
            imp.e(tag, format, params);
        } else {
            Log.e(tag, text(format, params));
        }
    }

    private static String text(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }
}
