/*
 * Started-only service whose single job is to build and destroy one X5 WebView on the main thread,
 * log any failure, and then stop itself.
 */
package com.quadania.tw.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * 预加载 X5 内核：在主线程创建一次 X5 WebView，内核就此加载，
 * 之后第一次打开网页不用再等待。
 */
public class PreLoadX5Service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebView webView = new WebView(getApplicationContext());
                    webView.destroy();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
                // stopSelf(startId) stops the service only if no newer start has arrived
                // meanwhile; START_NOT_STICKY means a killed service is not restarted.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
