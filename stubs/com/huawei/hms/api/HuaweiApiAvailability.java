/**
 * Stand-in for Huawei HMS's com.huawei.hms.api.HuaweiApiAvailability (not served). With no HMS
 * service on this machine there is nothing a user could install or update to mend an error.
 */
package com.huawei.hms.api;

import android.app.Activity;

public final class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        // Always false; in HMS a missing service is user-resolvable.
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
