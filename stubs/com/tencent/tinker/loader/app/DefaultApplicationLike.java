/**
 * Stand-in for old Tinker's com.tencent.tinker.loader.app.DefaultApplicationLike (not served; the
 * served tinker-android-loader 1.9.14 moved it elsewhere). The project's MyApplication extends it and
 * is named as the delegate of MyTinkerApplication, the served loader's TinkerApplication; that
 * application hands its lifecycle on to it through com.tencent.tinker.entry.TinkerApplicationInlineFence.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }
}
