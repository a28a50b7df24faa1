/**
 * Stand-in for Tinker's com.tencent.tinker.lib.util.UpgradePatchRetry (not served in the form
 * Bugly 1.3.5 calls): retrying a patch that failed. There is no patching engine here, so there is
 * never a patch to retry.
 */
package com.tencent.tinker.lib.util;

import android.content.Context;
import android.content.Intent;

public final class UpgradePatchRetry {

    private static UpgradePatchRetry sInstance;

    private UpgradePatchRetry() {
    }

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpgradePatchRetry();
        }
        return sInstance;
    }

    /**
     * The flag is ignored, whereas Tinker's keeps it to decide whether a failed patch is retried.
     */
    public void setRetryEnable(boolean enable) {
    }

    public void onPatchServiceStart(Intent intent) {
    }

    public void onPatchServiceResult() {
    }

    /** @return false: no patch waits to be retried */
    public boolean onPatchRetryLoad() {
        return false;
    }

    /** @return true: the patch has not failed before */
    public boolean onPatchListenerCheck(String md5) {
        return true;
    }
}
