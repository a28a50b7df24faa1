/*
 * Keeps a background service that re-launches SHTChatSocketService. Every start registers one
 * USER_PRESENT receiver. Unless the intent's "Type" extra is 1, it then reads the stored base info
 * and, when the device has a network connection and the info is a valid user, sends command 21
 * with that info to SHTChatSocketService. On destroy it unregisters the receiver and immediately
 * starts this same service again.
 */
package com.braredex.chat.socket.Service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Broadcast.RestartBroadcast;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.common.LogUtil;

/**
 * Service -- 重新启动 Socket 连接
 */
public class SHTChatRestartSocketService extends Service {
    private static final String TAG = SHTChatRestartSocketService.class.getSimpleName();
    // Intent EXTAR_NOLOGIN
    public final static String EXTAR_NOLOGIN = "nologin";
    private Handler handler;
    private RestartBroadcast restartReceiver;

    @Override
    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent paramIntent, int flags, int startId) {
        BnLog.d(TAG, "onStartCommand!!");
        // A null intent keeps this true, so the socket service is revived; only a "Type" extra of
        // 1 turns the revival off.
        boolean isStartService = true;
        if (paramIntent != null) {
            int type = paramIntent.getIntExtra("Type", -1);
            if (type == 1)
                isStartService = false;
        }
        // The overridden onStartCommand does not call super, so Service would never call onStart
        // itself; calling it here registers the receiver before initHandler may contact the socket
        // service.
        onStart(paramIntent, startId);
        initHandler(isStartService);
        // Asks the system to recreate the service after it is killed, without a guarantee that
        // onStartCommand runs again.
        return START_STICKY_COMPATIBILITY;
    }

    private void initHandler(boolean isStartService) {
        if (handler == null) {
            handler = new Handler();
        }
        if (isStartService)
            startService();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        BnLog.d(TAG, "onStart!!");

        // The null check keeps repeated start commands from registering a second receiver;
        // onDestroy clears the field.
        if (restartReceiver == null) {
            IntentFilter localIntentFilter = new IntentFilter("android.intent.action.USER_PRESENT");
            // Uses the highest int value as the receiver priority.
            localIntentFilter.setPriority(2147483647);
            restartReceiver = new RestartBroadcast();
            registerReceiver(restartReceiver, localIntentFilter);
        }
        super.onStart(intent, startId);
    }

    /**
     * 当终止服务时调用，重新启动本服务
     */
    @Override
    public void onDestroy() {
        BnLog.d(TAG, "onDestroy!!");
        if (restartReceiver != null) {
            unregisterReceiver(restartReceiver);
            restartReceiver = null;
        }
        // Starting itself from onDestroy means a stopped service is replaced by a new instance,
        // whose onStartCommand tries the revival again.
        try {
            Intent localIntent = new Intent();
            localIntent.setClass(this, SHTChatRestartSocketService.class);
            startService(localIntent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 启动 Socket
     */
    public void startService() {
        // Without a network nothing is read or sent.
        if (!CommonHelpUtil.isNetworkConnect(this)) {
            return;
        }

        BaseInfo info = SharePrefrenceUtil.getBaseInfo(this);

        if (info != null) {
            // The stored info is treated as a UserInfo, and only a valid one leads to command 21.
            BaseInfo temp = (UserInfo) info;
            boolean bool = ((UserInfo) temp).isValid();
            if (bool) {
                BnLog.d(TAG, "复活SDKService!!");
                sendCommand2Service(21, info);
            }
        } else {
            BnLog.d(TAG, "info 为空 无法复活SDK");
        }
    }

    /**
     * 向服务发送指令
     */
    private void sendCommand2Service(int type, BaseInfo info) {
        try {
            // The command travels in the "Type" and "msg" extras; a failure to start is only
            // logged.
            Intent intent = new Intent(this, SHTChatSocketService.class);
            intent.putExtra("Type", type);
            intent.putExtra("msg", info);
            this.startService(intent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

}
