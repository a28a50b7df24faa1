/**
 * Stand-in for Tinker's com.tencent.tinker.lib.listener.DefaultPatchListener (not served in the
 * form Bugly 1.3.5 calls; Bugly's TinkerPatchListener extends it). patchCheck answers 0 when the
 * patch file is there, ERROR_PATCH_NOT_FOUND when not; there is no patching engine here to hand a
 * patch on to.
 */
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

public class DefaultPatchListener implements PatchListener {

    public static final int ERROR_PATCH_NOT_FOUND = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    protected int patchCheck(String path, String patchMd5) {
        return path != null && new File(path).isFile() ? 0 : ERROR_PATCH_NOT_FOUND;
    }

    @Override
    public int onPatchReceived(String path) {
        // Only checks that the file exists and never starts patching. Tinker's listener checks
        // more and, on 0, starts its patch service.
        return patchCheck(path, null);
    }
}
