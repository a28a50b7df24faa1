/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.PushMessageReceiver (not served): the app's
 * receiver of push answers. The stand-in MiPushClient answers each command with a broadcast of
 * ACTION_COMMAND_RESULT to the app's own package (the app's manifest declares its subclass with
 * that action); this turns it into a MiPushCommandMessage: onReceiveRegisterResult for a
 * registration, then onCommandResult for every command.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.COMMAND_RESULT";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENTS = "arguments";
    static final String EXTRA_RESULT_CODE = "resultCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_COMMAND_RESULT.equals(intent.getAction())) {
            return;
        }
        ArrayList<String> arguments = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
        MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                arguments != null ? arguments : new ArrayList<String>(),
                intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.SERVICE_UNAVAILABLE));
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
