/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.PushReceiver (not served): the app's
 * receiver of HMS push events. The stand-in HMSAgent tells it the push state through a broadcast
 * with ACTION_PUSH_STATE (the app's manifest declares its subclass with that action); with no HMS
 * service here the state is always "not connected", and no token, message or event comes.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_STATE = "com.huawei.hms.support.api.push.PUSH_STATE";
    public static final String EXTRA_PUSH_STATE = "pushState";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the state action is handled; HMS's receiver also routes token, message and event
        // broadcasts to onToken, onPushMsg and onEvent.
        if (ACTION_PUSH_STATE.equals(intent.getAction())) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
