/*
 * Downloads files one at a time on a single background thread. Each request carries a
 * DownLoadEvent and an optional PendingIntent; mExecutorMap holds the PendingIntent per key from
 * acceptance until the download ends, so a repeat request for a key still present only gets a
 * loading reply. Progress goes out on EventBus, status codes through the PendingIntent, and the
 * service stops itself once the map is empty after a download.
 */
package com.quadania.tw.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quadania.tw.model.message.DownLoadProgressEvent;
import com.quadania.tw.service.model.DownLoadEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonDownLoadService extends Service {
    private static final String TAG = "down";

    /**
     * One worker thread, so accepted downloads run one after another in submission order.
     */
    private ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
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

    /**
     * A request without a DownLoadEvent is ignored; a missing PendingIntent just means replies are
     * skipped.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DownLoadEvent downLoadEvent = intent.getParcelableExtra(DOWNLOAD_KEY);
            PendingIntent pendingIntent = intent.getParcelableExtra(PENDING_RESULT_EXTRA);
            if (downLoadEvent != null) {
                String key = downLoadEvent.getKey();
                if (!mExecutorMap.containsKey(key)) {
                    synchronized (this) {
                        mExecutorMap.put(key, pendingIntent);
                    }
                    postDownExec(downLoadEvent);
                } else {
                    reply(pendingIntent, PENDING_RESULT_LOADING);
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void reply(PendingIntent pendingIntent, int result) {
        if (pendingIntent != null) {
            try {
                // The status travels as the PendingIntent's result code; a cancelled target is
                // only logged.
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

    /**
     * 把 url 下载到 localPath（先写临时文件，完成后改名），进度以 DownLoadProgressEvent（tag 为 key）
     * 发出，结果回复 PENDING_RESULT_SUCCESS 或 PENDING_RESULT_FAILURE，最后 PENDING_RESULT_FINISH
     */
    private void down(DownLoadEvent event) {
        String key = event.getKey();
        PendingIntent pendingIntent;
        synchronized (this) {
            pendingIntent = mExecutorMap.get(key);
        }
        reply(pendingIntent, PENDING_RESULT_START);
        File file = new File(event.getLocalPath());
        // Bytes land in a .tmp sibling that is renamed onto localPath only after the transfer
        // passes the length check.
        File temp = new File(file.getPath() + ".tmp");
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(event.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when no length is sent; progress then stays 0 and the
                // length check is skipped.
                long total = connection.getContentLength();
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: total 200000 after 50000 bytes gives 25. An event is posted
                        // only when the percentage changes, so a known length yields at most 101
                        // events.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            EventBus.getDefault().post(new DownLoadProgressEvent(key, progress));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A non-200 response or an IOException leaves success false.
                success = (total < 0 || temp.length() == total) && temp.renameTo(file);
            }
        } catch (IOException e) {
            Log.i(TAG, "download failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path; after a successful rename the temp file is gone, otherwise this
            // removes the partial file.
            temp.delete();
        }
        // The key leaves the map before FINISH is sent, so a request for the same key after FINISH
        // is accepted as a new download rather than answered with LOADING.
        reply(pendingIntent, success ? PENDING_RESULT_SUCCESS : PENDING_RESULT_FAILURE);
        synchronized (this) {
            mExecutorMap.remove(key);
        }
        reply(pendingIntent, PENDING_RESULT_FINISH);
        checkStop();
    }

    /**
     * Shares the monitor with the map updates; stops only when no other key is queued or running.
     */
    private synchronized void checkStop() {
        if (mExecutorMap.isEmpty()) {
            Log.d(TAG, "stopSelf");
            stopSelf();
        }
    }
}
