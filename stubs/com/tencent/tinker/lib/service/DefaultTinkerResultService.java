/**
 * Stand-in for Tinker's com.tencent.tinker.lib.service.DefaultTinkerResultService (not served in the
 * form Bugly 1.3.5 calls; Bugly's TinkerResultService extends it): the service told how applying
 * a patch ended. With no patching engine here it is never told anything.
 */
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DefaultTinkerResultService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Empty in this stub; Tinker's default deletes the raw patch and, after a successful patch,
     * may end the process.
     */
    public void onPatchResult(PatchResult result) {
    }

    /** @return false: nothing was patched, so the process need not restart */
    public boolean checkIfNeedKill(PatchResult result) {
        return false;
    }
}
