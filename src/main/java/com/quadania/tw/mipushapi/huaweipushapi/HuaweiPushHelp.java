/*
 * Lazily created singleton that manages the HMS push connection and token. Every public method
 * except getInstance and doResult does nothing unless AppUtils.isEmuiSystem() is true.
 * initHuaweiPush builds a HuaweiApiClient, stores it in a field and connects it; once connected,
 * it enables notification messages and requests a token. doResult reconnects after a result of 0.
 * clear disables notifications, deletes the saved token, reports to the server and disconnects.
 */
package com.quadania.tw.mipushapi.huaweipushapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.LogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HuaweiPushHelp {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static HuaweiPushHelp instance;
    /**
     * Shared by the connection callbacks, getHuaweiToken, doResult, delToken and clear. It stays
     * null until initHuaweiPush runs on a device where AppUtils.isEmuiSystem() is true.
     */
    private HuaweiApiClient huaweiApiClient;
    /**
     * Request code for the HMS error-resolution screen that onConnectionFailed starts.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1001;

    public static HuaweiPushHelp getInstance() {
        // The check runs once without the lock and again inside it, so racing threads still create
        // only one instance.
        if (instance == null) {
            synchronized (HuaweiPushHelp.class) {
                if (instance == null) {
                    instance = new HuaweiPushHelp();
                }
            }
        }
        return instance;
    }

    /**
     * init hms agent
     */
    public void initHMSAgent(Application application){
        if (AppUtils.isEmuiSystem()){
            try{
                HMSAgent.init(application);
            }catch (Exception e){
                LogUtil.exception(e);
            }
        }

    }
    /**
     * destory hms agent
     */
    public void destoryHMSAgent(){
        if(AppUtils.isEmuiSystem()){
            try {
                HMSAgent.destroy();
            }catch(Exception e){
                LogUtil.exception(e);
            }
        }
    }

    public void initHuaweiPush(final Context context){
        if(AppUtils.isEmuiSystem()){
            LogUtils.i("HUA_WEI_PUSH","huawei init");
            // Each call builds a new client and replaces the field, which drops the reference to
            // any earlier client.
            huaweiApiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            LogUtils.i("HUA_WEI_PUSH","huawei push connected");
                            // Notifications are enabled and a token is requested on every
                            // successful connect, including reconnects triggered by doResult.
                            HMSAgent.Push.enableReceiveNotifyMsg(true);
                            getHuaweiToken();
                        }
                        @Override
                        public void onConnectionSuspended(int i) {
                            LogUtils.i("HUA_WEI_PUSH","huawei push connected " + i);
                        }
                    })
                    //实现连接失败监听器
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult){
                            int errorCode = connectionResult.getErrorCode();
                            LogUtils.i("HUA_WEI_PUSH","onConnectionFiled errorCode:" + errorCode);
                            if (HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                                // The resolution screen needs an Activity. When initHuaweiPush
                                // received any other Context, a resolvable error is only logged.
                                if (context instanceof Activity){
                                    HuaweiApiAvailability.getInstance().resolveError((Activity) context, errorCode, REQUEST_RESOLVE_ERROR);
                                }
                            }
                        }

                    }).build();
            huaweiApiClient.connect();
        }
    }

    private void getHuaweiToken(){
        // A token is requested only on a live connection, so calls before onConnected do nothing.
        if(huaweiApiClient != null && huaweiApiClient.isConnected()){
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient);
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                }
            });
        }
    }

    public void doResult(int result){
        if(result == 0){
            // A result of 0 reconnects only when the client exists and is neither connecting nor
            // connected, so repeated calls do not start parallel connects.
            if(huaweiApiClient != null && !huaweiApiClient.isConnecting() && !huaweiApiClient.isConnected()){
                huaweiApiClient.connect();
            }
        }
    }

    private void delToken(final String delToken) {
        // Deletion runs on its own thread, so clear does not wait for it. An empty token or a
        // missing client is logged and skipped.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(delToken)
                            && HuaweiPushHelp.this.huaweiApiClient != null) {
                        com.huawei.hms.support.api.push.HuaweiPush.HuaweiPushApi.deleteToken(HuaweiPushHelp.this.huaweiApiClient,delToken);
                    } else {
                        LogUtils.d("delete token's params is invalid.");
                    }
                } catch (Exception e) {
                    LogUtils.e("PushLog", "delete token exception, " + e.toString());
                }
            }
        }.start();

    }
    public void clear(Context context) {
        if (AppUtils.isEmuiSystem()){
            // subscribeOn(AndroidSchedulers.mainThread()) runs the work below on the main thread,
            // whatever thread calls clear. Errors go to RxUtil.ACTION_EXCEPTION.
            Observable.just(context)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Context>() {
                        @Override
                        public void call(Context context) {
                            // Reads the token that HuaWeiPushReceiver.onToken saved through
                            // SharedHelper.
                            String delToken =  SharedHelper.getHuaweiPushToken(context);
                            HMSAgent.Push.enableReceiveNotifyMsg(false);
                            HMSAgent.Push.deleteToken(delToken);
                            // With no saved token, the thread-based delete and the token report
                            // are skipped. Notifications are still disabled and the client is
                            // still disconnected.
                            if(!TextUtils.isEmpty(delToken)){
                                delToken(delToken);
                                SocketHelper.sendAndroidPushDeviceToken();
                            }
                            // The field keeps the disconnected client, so doResult can later
                            // reconnect it.
                            if (huaweiApiClient!=null){
                                huaweiApiClient.disconnect();
                            }
                        }
                    }, RxUtil.ACTION_EXCEPTION);

        }
    }
}
