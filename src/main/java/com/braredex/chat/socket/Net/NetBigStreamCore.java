/*
 * Queues large-stream download requests and hands them to two BigDownloadThread workers.
 * downStreamFromNet pushes a request unless one with the same tag is already queued or
 * downloading, then wakes every worker through process(). Workers pull work through popFromQueue,
 * which moves the request into downloadingCache, and their fail, complete and cancel callbacks
 * remove it again. bigStreamLock guards both lists. startService must run first, because init
 * creates the lock, the lists and the worker list.
 */
package com.braredex.chat.socket.Net;

import android.text.TextUtils;

import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.BigStreamDownload.NetBigStreamParam;
import com.braredex.chat.socket.Thread.BigDownloadThread;

import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetBigStreamCore {

    private static final String TAG = "NetBigStreamCore";
    private static NetBigStreamCore core;
    private LinkedList<NetBigStreamParam> reqBigQueue;
    private NetHttpClient ncHttpClient;
    private LinkedList<BigDownloadThread> taskLisk;
    private boolean isRuning;
    /**
     * Fixed number of download workers started by openQueueTask.
     */
    private static final int TaskMax = 2;
    private Lock bigStreamLock = null;
    /**
     * Requests a worker has popped but not yet finished; isCanPush and cancelDownloadFromNet both
     * look here.
     */
    private LinkedList<NetBigStreamParam> downloadingCache;

    private NetBigStreamCore() {
        isRuning = false;
    }

    public static NetBigStreamCore newInstance() {
        if (core == null) {
            core = new NetBigStreamCore();
        }
        return core;
    }

    public void startService() {
        // A repeat call only logs, so init and the workers are created once.
        if (isRuning) {
            BnLog.d(TAG, "Net Center service is already started!");
        } else {
            BnLog.d(TAG, "Net Center service start...");
            init();
            openQueueTask();
            isRuning = true;
        }
    }

    private void openQueueTask() {
        for (int i = 0; i < TaskMax; i++) {
            BigDownloadThread task = new BigDownloadThread(this, ncHttpClient);
            taskLisk.add(task);
            task.start();
            // All three outcomes take the request out of downloadingCache, so a later request with
            // the same tag is accepted again.
            task.setOnBigDownloadThreadEventLisenter(new BigDownloadThread.onBigDownloadThreadEventLisenter() {

                @Override
                public void onFailBigDownload(NetBigStreamParam param) {
                    cancelParamsInDownloadIngCache(param);
                }

                @Override
                public void onComplishBigDownload(NetBigStreamParam param) {
                    cancelParamsInDownloadIngCache(param);
                }

                @Override
                public void onCancelBigDownload(NetBigStreamParam param) {
                    cancelParamsInDownloadIngCache(param);
                }
            });
        }
    }

    private void cancelParamsInDownloadIngCache(NetBigStreamParam param) {
        try {
            bigStreamLock.lock();
            LinkedList<NetBigStreamParam> tempCache = new LinkedList<NetBigStreamParam>();
            for (NetBigStreamParam item : downloadingCache) {
                // Compares by identity, not by tag, so only the exact object the worker handled is
                // removed.
                if (item == param) {
                    tempCache.add(item);
                }
            }
            downloadingCache.removeAll(tempCache);
        } finally {
            bigStreamLock.unlock();
        }
    }

    private void init() {
        reqBigQueue = new LinkedList<NetBigStreamParam>();
        ncHttpClient = NetHttpClient.newInstance();
        bigStreamLock = new ReentrantLock();
        downloadingCache = new LinkedList<NetBigStreamParam>();
        taskLisk = new LinkedList<BigDownloadThread>();
    }

    public void downStreamFromNet(NetBigStreamParam param) {
        try {
            bigStreamLock.lock();
            if (isCanPush(param)) {
                // push inserts at the head and popFromQueue pops from the head, so the newest
                // request is downloaded first.
                reqBigQueue.push(param);
            }
        } finally {
            bigStreamLock.unlock();
        }
        // Workers are woken after the lock is released.
        handlerTaskRun();
    }

    /**
     * param.tag must be non-null. A duplicate is not queued; instead the existing request takes
     * over the new caller's progress listener. Example: a second request with tag "a" is dropped,
     * and from then on only its listener gets events for "a".
     */
    private boolean isCanPush(NetBigStreamParam param) {
        boolean flag = true;
        for (NetBigStreamParam temp : reqBigQueue) {
            if (param.tag.equals(temp.tag)) {
                temp.setOnBigStreamProcessEventLisnter(param.getOnBigStreamProcessEventLisnter());
                flag = false;
            }
        }
        for (NetBigStreamParam temp : downloadingCache) {
            if (param.tag.equals(temp.tag)) {
                temp.setOnBigStreamProcessEventLisnter(param.getOnBigStreamProcessEventLisnter());
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Queued matches are removed and get onCancel at once, with this class's TAG. Downloading
     * matches only get isCancel set; they stay in downloadingCache until a worker callback removes
     * them.
     */
    public void cancelDownloadFromNet(String tag) {
        try {
            bigStreamLock.lock();
            if (!TextUtils.isEmpty(tag)) {
                LinkedList<NetBigStreamParam> tempCache = new LinkedList<NetBigStreamParam>();
                for (NetBigStreamParam item : reqBigQueue) {
                    if (tag.equals(item.tag)) {
                        tempCache.add(item);
                        item.isCancel = true;
                        // Every queued request needs a progress listener, since this call has no
                        // null check.
                        item.getOnBigStreamProcessEventLisnter().onCancel(TAG);
                    }
                }
                reqBigQueue.removeAll(tempCache);
                for (NetBigStreamParam item : downloadingCache) {
                    if (tag.equals(item.tag)) {
                        item.isCancel = true;
                    }
                }
            }
        } finally {
            bigStreamLock.unlock();
        }
    }

    private void handlerTaskRun() {
        for (BigDownloadThread task : taskLisk) {
            task.process();
        }
    }

    /**
     * The pop and the move into downloadingCache happen under one lock, so isCanPush sees the
     * request at every point until it finishes. Returns null when the queue is empty.
     */
    public NetBigStreamParam popFromQueue() {
        NetBigStreamParam param = null;
        try {
            bigStreamLock.lock();
            if (!reqBigQueue.isEmpty()) {
                param = reqBigQueue.pop();
            }
            if (param != null) {
                downloadingCache.add(param);
            }
        } finally {
            bigStreamLock.unlock();
        }
        return param;
    }

    /**
     * Only reaches the workers that startService created.
     */
    public void setConfigueDownLoadInfo(ConfigueDownLoadInfo item) {
        for (BigDownloadThread temp : taskLisk) {
            temp.setConfigueDownLoadInfo(item);
        }
    }
}
