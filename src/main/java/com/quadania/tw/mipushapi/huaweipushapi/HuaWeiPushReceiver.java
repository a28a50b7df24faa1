/*
 * Receives HMS push callbacks. A new token is saved and reported over the socket only when
 * AppUtils.isEmuiSystem() is true; this is the opposite condition to the Mi registration path.
 * Pass-through payloads are decoded as UTF-8 and handed to GlobalService. Opening a notification
 * or tapping its button cancels that notification, and push state changes are only logged.
 */
package com.quadania.tw.mipushapi.huaweipushapi;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.ztas.service.GlobalService;

public class HuaWeiPushReceiver extends PushReceiver {
    public static final String TAG = "HuaWeiPushReceiver";
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        LogUtils.i("HUA_WEI_PUSH","onToken token:" + token);
        // belongId is read from the bundle only for the log line below.
        String belongId = bundle.getString("belongId");
        String content = "get token and belongId successful, token = " + token + ",belongId = " + belongId;
        if (AppUtils.isEmuiSystem()){
            SharedHelper.setHuaweiPushToken(context,token);
            SocketHelper.sendAndroidPushDeviceToken();
            LogUtils.d(TAG,content);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // If decoding or forwarding throws, the exception is printed and the message is still
            // reported as not intercepted.
            String message = new String(msg, "UTF-8");
            String content = "Receive a Push pass-by message： " + message;
            LogUtils.d(TAG,content);
            GlobalService.forPassThroughMsg(context,message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 不拦截透传消息。
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if(Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)){
            // A missing pushNotifyId defaults to 0, which counts as no id, so nothing is
            // cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if(0 != notifyId){
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "receive extented notification message: " +extras.getString("pushMsg");
            LogUtils.d(TAG,content);
        }
        // The base class still receives every event, including the two handled above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String content = "The current push status： " + (pushState ? "Connected" : "Disconnected");
            LogUtils.d(TAG,content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
