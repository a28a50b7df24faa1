/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.PushMessageReceiver (not served): the app's
 * receiver of push answers. The stand-in MiPushClient answers each command with a broadcast of
 * ACTION_COMMAND_RESULT to the app's own package (the app's manifest declares its subclass with
 * that action); this turns it into a MiPushCommandMessage: onReceiveRegisterResult for a
 * registration, then onCommandResult for every command.
 * A pushed message comes in as the manifest's broadcasts name it, with the message in the extras
 * EXTRA_CONTENT, EXTRA_ALIAS, EXTRA_TOPIC, EXTRA_TITLE and EXTRA_DESCRIPTION: ACTION_RECEIVE_MESSAGE
 * is a pass-through message (onReceivePassThroughMessage); ACTION_MESSAGE_ARRIVED is a notification
 * message, which the push service shows as a notification with the title and description before it
 * tells the app (onNotificationMessageArrived); a tap on that notification comes back here as
 * ACTION_NOTIFICATION_CLICKED (onNotificationMessageClicked).
 */
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.COMMAND_RESULT";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENTS = "arguments";
    static final String EXTRA_RESULT_CODE = "resultCode";

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.sdk.NOTIFICATION_CLICKED";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    private static final String CHANNEL = "mipush";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onReceivePassThroughMessage(context, message(intent));
            return;
        }
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            notify(context, intent);
            onNotificationMessageArrived(context, message(intent));
            return;
        }
        if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message(intent));
            return;
        }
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

    /**
     * Title and description are shown in the notification but not put in the message, so handlers
     * cannot read them from it, whereas Xiaomi's MiPushMessage carries both.
     */
    private static MiPushMessage message(Intent intent) {
        return new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_ALIAS),
                intent.getStringExtra(EXTRA_TOPIC));
    }

    /** The push service's notification of a notification message; a tap comes back to this receiver. */
    private void notify(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The click intent copies every extra of the arrival broadcast and names this receiver's
        // class, so the tap comes back to the same subclass with the same message.
        Intent click = new Intent(intent).setClass(context, getClass()).setAction(ACTION_NOTIFICATION_CLICKED);
        // Each notification takes its id and request code from the clock's low 31 bits, so a later
        // one neither replaces an earlier one nor overwrites its click extras; two posted in the
        // same millisecond would share both.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_DESCRIPTION))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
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
