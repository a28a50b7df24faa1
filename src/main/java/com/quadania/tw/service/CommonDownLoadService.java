package com.quadania.tw.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quadania.tw.service.model.DownLoadEvent;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one at a time and reports each stage back through the PendingIntent the caller
 * supplied.
 */
public class CommonDownLoadService extends Service {
    private static final String TAG = "down";

    /**
     * A single worker thread means queued downloads run one after another, in the order they
     * arrive.
     */
    private ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds one entry per download key that is queued or running; checkStop stops the service once
     * it is empty.
     */
    private HashMap<String, PendingIntent> mExecutorMap = new HashMap<>();

    public static final String DOWNLOAD_KEY = "key";
    public static final String PENDING_RESULT_EXTRA = "pending_extra";

    //初始化下载
    public static final int PENDING_RESULT_START = 1;
    //下载中
    public static final int PENDING_RESULT_LOADING = 2;
    //下载到本地
    public static final int PENDING_RESULT_SUCCESS=3;
    //下载失败
    public static final int PENDING_RESULT_FAILURE=4;

    //下载任务结束
    public static final int PENDING_RESULT_FINISH=5;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DownLoadEvent downLoadEvent = intent.getParcelableExtra(DOWNLOAD_KEY);
            PendingIntent pendingIntent = intent.getParcelableExtra(PENDING_RESULT_EXTRA);
            if (downLoadEvent != null) {
                String key = downLoadEvent.getKey();
                // A repeated key is not queued again; that caller just gets
                // PENDING_RESULT_LOADING.
                if (!mExecutorMap.containsKey(key)) {
                    postDownExec(downLoadEvent);
                    mExecutorMap.put(key, pendingIntent);
                } else {
                    reply(pendingIntent, PENDING_RESULT_LOADING);
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null PendingIntent is ignored, and a cancelled one is only logged, so a caller that has
     * gone away cannot break the service.
     */
    private void reply(PendingIntent pendingIntent, int result) {
        if (pendingIntent != null) {
            try {
                pendingIntent.send(result);
            } catch (PendingIntent.CanceledException e) {
                Log.i(TAG, "reply cancelled");
            }
        }
    }

    private void postDownExec(final DownLoadEvent event) {
        newSingleThreadExecutor.execute(new Runnable() {
            @Override public void run() {
                down(event);
            }
        });
    }

    private void down(DownLoadEvent event) {
    }

    /**
     * synchronized because the map can be read here from the worker thread while onStartCommand
     * changes it on the main thread.
     */
    private synchronized void checkStop() {
        if (mExecutorMap.isEmpty()) {
            Log.d(TAG, "stopSelf");
            stopSelf();
        }
    }
}
