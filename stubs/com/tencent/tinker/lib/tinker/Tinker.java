/**
 * Stand-in for Tinker's com.tencent.tinker.lib.tinker.Tinker (not served in the form Bugly 1.3.5
 * calls): the patching engine's state. There is no patching engine here: no patch is ever loaded
 * and there is none to roll back.
 */
package com.tencent.tinker.lib.tinker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Tinker {

    private static Tinker sInstance;
    private final Context mContext;

    private Tinker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context);
        }
        return sInstance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    /** @return null: nothing was loaded */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }

    /** True in the process named like the package. */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return mContext.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public void rollbackPatch() {
    }
}
