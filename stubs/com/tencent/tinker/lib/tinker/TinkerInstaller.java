/**
 * Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (not served in the form Bugly
 * 1.3.5 calls). There is no patching engine here: install() gives the (never loaded) Tinker, and a
 * received patch is only checked by the installed PatchListener and logged, never applied.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

public final class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";
    private static volatile PatchListener sPatchListener;

    private TinkerInstaller() {
    }

    /**
     * Keeps only the listener, whereas Tinker's install also wires up the reporters, the result
     * service and the patch processor; here those are dropped.
     */
    public static Tinker install(ApplicationLike applicationLike, LoadReporter loadReporter, PatchReporter patchReporter,
                                 PatchListener listener, Class<?> resultServiceClass, AbstractPatch upgradePatchProcessor) {
        sPatchListener = listener;
        return Tinker.with(applicationLike.getApplication());
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        PatchListener listener = sPatchListener;
        int check = listener != null ? listener.onPatchReceived(patchLocation) : 0;
        TinkerLog.w(TAG, "no patching engine on this machine: patch %s not applied (check %d)", patchLocation, check);
    }
}
