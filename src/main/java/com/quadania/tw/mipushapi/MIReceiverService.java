/*
 * Started service that handles the push events forwarded by MiMessageReceiver, choosing the action
 * by event type. onStartCommand reads an int type and a string payload from intent extras keyed by
 * MiConstant, then dispatches to one handler per event kind. Arrived and clicked payloads are
 * parsed from JSON into a MiMessageModel. An arrival feeds the message count to the launcher
 * shortcut badge. A click brings the app forward when another package is on top, then clears
 * notifications.
 */
package com.quadania.tw.mipushapi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.model.MiMessageModel;
import com.quadania.tw.utils.ActivityUtils;
import com.quadania.tw.utils.AppShortCutUtil;
import com.quadania.tw.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

//定义一个类继承自service
public class MIReceiverService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing. A missing or unknown type falls back to -1 and reaches the
        // default branch.
        if(intent != null){
            int type = intent.getIntExtra(MiConstant.TYPE,-1);
            String message = intent.getStringExtra(MiConstant.MESSAGE);
            switch (type){
                case MiConstant.RECEIVER_PASSTHROUGHMESSAGE:
                    doPassThroughMessage(message);
                    break;
                case MiConstant.RECEIVER_MESSAGEARRIVED:
                    doMessageArrived(message);
                    break;
                case MiConstant.RECEIVER_MESSAGECLICKED:
                    doMessageClicked(message);
                    break;
                default:
                    break;
            }
        }
        return flags;
    }

    private void doPassThroughMessage(String message) {

    }

    private void doMessageArrived(String message) {
        MiMessageModel messageModel = getMiMessageModel(message);
        if (messageModel != null) {
            // The count is passed as text, so badge 3 becomes "3". A payload that fails to parse
            // leaves the badge untouched.
            AppShortCutUtil.addNumShortCutNoXiaomi(this,true,messageModel.getMessageNum()+"",false);
        }
    }

    /**
     * 点击事件处理
     * @param message
     */
    private void doMessageClicked(String message) {
        MiMessageModel messageModel = getMiMessageModel(message);
        if (messageModel != null) {
            LogUtils.d(messageModel.toString());
        }
        // The app is launched only when it is not already on top. Notifications are cleared in
        // either case.
        if (!ActivityUtils.isTopPackage(this,getPackageName())){
            startAPP(getPackageName());
        }
        NotificationHelper.clear(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void startAPP(String appPackageName){
        try{
            Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
            startActivity(intent);
        }catch(Exception e){
            // Any failure while resolving or starting the launch intent ends in this toast instead
            // of escaping the service.
            Toast.makeText(this, "没有安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects JSON with the string key cvalue and the int keys badge and ctype. For example,
     * {"cvalue":"42","badge":3,"ctype":1} gives id "42", count 3 and type 1. A missing key or
     * malformed text makes this return null, so callers must check for null.
     */
    private MiMessageModel getMiMessageModel(String message) {
        MiMessageModel model = null;
        try {
            JSONObject json = new JSONObject(message);
            model = new MiMessageModel();
            model.setId(json.getString("cvalue"));
            model.setMessageNum(json.getInt("badge"));
            model.setMessageType(json.getInt("ctype"));
        } catch (JSONException e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }
}
