/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient (not served). There is no push
 * service on this machine: registering and setting or unsetting an alias are answered through the
 * app's own PushMessageReceiver (see there) with ErrorCode.SERVICE_UNAVAILABLE, and written to the
 * Logger; unregistering and clearing notifications have nothing to undo.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        answer(context, COMMAND_REGISTER);
    }

    public static void setAlias(Context context, String alias, String category) {
        answer(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        answer(context, COMMAND_UNSET_ALIAS, alias);
    }

    public static void unregisterPush(Context context) {
    }

    public static void clearNotification(Context context) {
    }

    /**
     * The arguments become the answer's argument list, so setAlias with "a" answers with ["a"] and
     * registerPush with an empty list; Xiaomi's service answers a registration with the regId
     * there instead.
     */
    private static void answer(Context context, String command, String... arguments) {
        Logger.log("no push service on this machine: " + command + " not done");
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, command)
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, new ArrayList<>(Arrays.asList(arguments)))
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, ErrorCode.SERVICE_UNAVAILABLE));
    }
}
