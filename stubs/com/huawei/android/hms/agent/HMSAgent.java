/**
 * Stand-in for the HMSAgent helper of Huawei HMS (not served; normally copied into apps as source).
 * There is no HMS service on this machine: init() answers through the app's own PushReceiver that
 * push is not connected (onPushState(false)); the Push calls have nothing to switch or delete.
 */
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static void init(Application application) {
        // The real init connects to HMS; this stub just broadcasts "not connected" to the app.
        application.sendBroadcast(new Intent(PushReceiver.ACTION_PUSH_STATE)
                .setPackage(application.getPackageName())
                .putExtra(PushReceiver.EXTRA_PUSH_STATE, false));
    }

    public static void destroy() {
    }

    public static final class Push {

        private Push() {
        }

        public static void enableReceiveNotifyMsg(boolean enable) {
        }

        public static void deleteToken(String token) {
        }
    }
}
