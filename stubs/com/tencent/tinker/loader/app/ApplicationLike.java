/**
 * Stand-in for old Tinker's com.tencent.tinker.loader.app.ApplicationLike (not served; the served
 * tinker-android-loader 1.9.14 no longer has it). Bugly's crashreport_upgrade 1.3.5 takes the
 * project's application-like as one of these and reads its Application and start time.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Intent;

public abstract class ApplicationLike {

    private final Application application;
    private final long applicationStartElapsedTime;

    /**
     * Keeps only the application and the elapsed start time, whereas Tinker's also keeps the
     * flags, the millis start time and the result intent.
     */
    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        this.application = application;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
    }

    public Application getApplication() {
        return application;
    }

    public long getApplicationStartElapsedTime() {
        return applicationStartElapsedTime;
    }
}
