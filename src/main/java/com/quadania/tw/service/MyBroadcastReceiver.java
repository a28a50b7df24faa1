/*
 * Receiver base that drops null intents and intents without an action, then passes the rest to
 * onDelReceive, so subclasses can read the action without a null check.
 */
package com.quadania.tw.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播的接收者，收到的广播交给 onDelReceive 处理
 */
public abstract class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        onDelReceive(context, intent);
    }

    /**
     * 处理广播
     */
    public abstract void onDelReceive(Context context, Intent intent);
}
