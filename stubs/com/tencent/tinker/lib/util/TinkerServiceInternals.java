/**
 * Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerServiceInternals (not served in the form
 * Bugly 1.3.5 calls): there is no patch service process here to end.
 */
package com.tencent.tinker.lib.util;

import android.content.Context;

public final class TinkerServiceInternals {

    private TinkerServiceInternals() {
    }

    /**
     * Does nothing, whereas Tinker's kills the patch service process if it is running.
     */
    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
