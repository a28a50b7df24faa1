/*
 * Runs small HTTP requests through a pool of MultiNetThread workers and passes their progress
 * events to per-request listeners; newInstance keeps one NetCore per STREAM value. doGet and
 * doPost give a request an id and set method 2 or 1. They register the callback in
 * dispatcherSmallMap under that id, push the request onto requestSmallQueue and wake every worker.
 * Workers fetch work through onPopDataFromQueue, which moves the request into nowRunSmallQueue.
 * smallLock guards the two queues and dispatchLock guards the listener map. startService must run
 * before any request.
 */
package com.braredex.chat.socket.Net;

import android.util.SparseArray;

import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Interface.onNcProcessEventListener;
import com.braredex.chat.socket.Net.Interface.onProcessEventListener;
import com.braredex.chat.socket.Thread.MultiNetThread;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetCore {

    private static final String TAG = NetCore.class.getName();
    private LinkedList<MultiNetThread> taskList;
    private Lock smallLock = null;
    private LinkedList<NetParamsReg> nowRunSmallQueue = null;
    private LinkedList<NetParamsReg> requestSmallQueue = null;
    /**
     * Listener lists keyed by request id; several callers can share one request and each gets
     * every event.
     */
    private SparseArray<List<onProcessEventListener>> dispatcherSmallMap = null;
    private NetHttpClient ncHttpClient;
    private boolean isRuning = false;
    private onNcProcessEventListener centerLister;
    private static NetCore netCenter;
    /**
     * Used only as a monitor for dispatcherSmallMap.
     */
    private byte[] dispatchLock;
    /**
     * One NetCore per STREAM value, shared by every caller of newInstance.
     */
    private static Map<STREAM, NetCore> netCoreCache = new HashMap<STREAM, NetCore>();
    private static final int DEFAULTMAX = 2;
    /**
     * Target worker count; openQueueTask starts workers until the pool reaches it.
     */
    private int max = DEFAULTMAX;

    public static enum STREAM {
        SMALLSTREAM, BIGSTREAM;
    }

    /**
     * While running, raising max above the current pool size starts the extra workers at once;
     * lowering it never stops any. Example: a running pool of 2 and setMax(4) starts 2 more.
     */
    public void setMax(int max) {
        this.max = max;
        if (this.max <= 0) {
            max = DEFAULTMAX;
        }
        if (isRuning) {
            int startPoint = taskList.size();
            for (int i = startPoint; i < max; i++) {
                MultiNetThread task = new MultiNetThread(centerLister, ncHttpClient);
                taskList.add(task);
                task.start();
            }
        }
    }

    /**
     * A null stream means SMALLSTREAM; each stream gets its own NetCore, which needs its own
     * startService.
     */
    public static NetCore newInstance(STREAM stream) {
        if (stream == null) {
            stream = STREAM.SMALLSTREAM;
        }
        NetCore netCore = null;
        if (netCoreCache.containsKey(stream)) {
            netCore = netCoreCache.get(stream);
        } else {
            netCore = new NetCore();
            netCoreCache.put(stream, netCore);
        }
        return netCore;
    }

    private void configHead(String header, String value) {
        if (isRuning) {

        } else {
        }
    }

    public void configHead(Map<String, String> head) {

    }

    public void startService() {
        if (isRuning) {
            BnLog.d(TAG, "Net Center service is already started!");
        } else {
            BnLog.d(TAG, "Net Center service start...");
            init();
            // One listener object is shared by every worker; it routes each event by
            // params.getId().
            centerLister = new onNcProcessEventListener() {

                @Override
                public void upBufferd(final NetParamsReg params, final long up, final long len, final long total) {
                    List<onProcessEventListener> listeners;
                    // The list is copied under the lock and called outside it, so pushToQueue on
                    // another thread can add callbacks during dispatch without a
                    // ConcurrentModificationException, and the lock is not held while listener
                    // code runs.
                    synchronized (dispatchLock) {
                        listeners = dispatcherSmallMap.get(params.getId());
                        if (listeners != null) {
                            List<onProcessEventListener> temp = new LinkedList<onProcessEventListener>();
                            for (onProcessEventListener item : listeners) {
                                temp.add(item);
                            }
                            listeners = temp;
                        }
                    }
                    if (listeners != null) {
                        for (onProcessEventListener item : listeners) {
                            item.upBufferd(params, up, len, total);
                        }
                    }
                }

                @Override
                public void downBufferd(NetParamsReg params, long down, long len, long total) {
                    List<onProcessEventListener> listeners;
                    synchronized (dispatchLock) {
                        listeners = dispatcherSmallMap.get(params.getId());
                        if (listeners != null) {
                            List<onProcessEventListener> temp = new LinkedList<onProcessEventListener>();
                            for (onProcessEventListener item : listeners) {
                                temp.add(item);
                            }
                            listeners = temp;
                        }
                    }
                    if (listeners != null) {
                        for (onProcessEventListener item : listeners) {
                            item.downBufferd(params, down, len, total);
                        }
                    }
                }

                @Override
                public void onStart(final NetParamsReg params) {
                    List<onProcessEventListener> listeners;
                    synchronized (dispatchLock) {
                        listeners = dispatcherSmallMap.get(params.getId());
                        if (listeners != null) {
                            List<onProcessEventListener> temp = new LinkedList<onProcessEventListener>();
                            for (onProcessEventListener item : listeners) {
                                temp.add(item);
                            }
                            listeners = temp;
                        }
                    }
                    if (listeners != null) {
                        for (onProcessEventListener item : listeners) {
                            item.onStart(params);
                        }
                    }
                }

                @Override
                public void onFailed(final NetParamsReg params, final Exception exception) {
                    List<onProcessEventListener> listeners;
                    synchronized (dispatchLock) {
                        listeners = dispatcherSmallMap.get(params.getId());
                        if (listeners != null) {
                            List<onProcessEventListener> temp = new LinkedList<onProcessEventListener>();
                            for (onProcessEventListener item : listeners) {
                                temp.add(item);
                            }
                            listeners = temp;
                        }
                    }
                    if (listeners != null) {
                        for (onProcessEventListener item : listeners) {
                            item.onFailed(params, exception);
                        }
                    }
                    // Failed and completed requests leave the running queue and drop their
                    // listeners. A cancelled request does the same.
                    finishOutLog(params);
                    deleteNowQueue(params);
                }

                @Override
                public void onComplished(final NetParamsReg params, final Object response) {
                    List<onProcessEventListener> listeners;
                    synchronized (dispatchLock) {
                        listeners = dispatcherSmallMap.get(params.getId());
                        if (listeners != null) {
                            List<onProcessEventListener> temp = new LinkedList<onProcessEventListener>();
                            for (onProcessEventListener item : listeners) {
                                temp.add(item);
                            }
                            listeners = temp;
                        }
                    }
                    if (listeners != null) {
                        for (onProcessEventListener item : listeners) {
                            item.onComplished(params, response);
                        }
                    }
                    // Unlike onFailed, a success does not log the request details.
                    deleteNowQueue(params);
                    BnLog.d(NetCore.TAG, "oncomplish");
                }

                @Override
                public void onCancel(final NetParamsReg params) {
                    List<onProcessEventListener> listeners;
                    synchronized (dispatchLock) {
                        listeners = dispatcherSmallMap.get(params.getId());
                        if (listeners != null) {
                            List<onProcessEventListener> temp = new LinkedList<onProcessEventListener>();
                            for (onProcessEventListener item : listeners) {
                                temp.add(item);
                            }
                            listeners = temp;
                        }
                    }
                    if (listeners != null) {
                        for (onProcessEventListener item : listeners) {
                            item.onCancel(params);
                        }
                    }
                    deleteNowQueue(params);
                }

                @Override
                public NetParamsReg onPopDataFromQueue() {
                    BnLog.d(NetCore.TAG, "onPopDataFromQueue");
                    // Workers take their next request through this, which also marks it running.
                    return popFromQueue();
                }
            };
            isRuning = true;
            openQueueTask();
        }
    }

    /**
     * Logs the URL, the submitted params and the raw request content, for failed requests only.
     */
    private void finishOutLog(NetParamsReg params) {
        BnLog.d(TAG, "[url: " + params.getUrl() + "]");
        BnLog.d(TAG, "[commit params: " + params.outRequestParams() + "]");
        BnLog.d(TAG, "[original params: " + params.getOutRequestContent() + "]");
    }

    /**
     * Starts workers from the current pool size up to max: 2 on a first start with the default, or
     * 0 when the pool is already full.
     */
    private void openQueueTask() {
        if (max <= 0) {
            max = DEFAULTMAX;
        }
        int startPoint = taskList.size();
        for (int i = startPoint; i < max; i++) {
            MultiNetThread task = new MultiNetThread(centerLister, ncHttpClient);
            taskList.add(task);
            task.start();
        }
    }

    private void init() {
        requestSmallQueue = new LinkedList<NetParamsReg>();
        dispatchLock = new byte[1];
        ncHttpClient = NetHttpClient.newInstance();
        smallLock = new ReentrantLock();
        taskList = new LinkedList<MultiNetThread>();
        dispatcherSmallMap = new SparseArray<List<onProcessEventListener>>();
        nowRunSmallQueue = new LinkedList<NetParamsReg>();
    }

    /**
     * Identity check: a request object that is already running is ignored by doGet and doPost, and
     * its new callback is not registered.
     */
    private boolean isCurrentRunning(NetParamsReg rp) {
        boolean isInRun = false;
        try {
            smallLock.lock();
            for (NetParamsReg item : nowRunSmallQueue) {
                if (rp == item) {
                    isInRun = true;
                    break;
                }
            }
        } finally {
            smallLock.unlock();
        }
        return isInRun;
    }

    private boolean isInitNcCenter() {
        if (!isRuning) {
            BnLog.d(TAG, "Net Center service can not provide services,may be you need start service first.");
            return false;
        }
        return true;
    }

    public void doGet(NetParamsReg rp, onProcessEventListener callBack) {
        if (rp != null) {
            // The id set here keys the listener map in pushToQueue.
            rp.allocateID();
            if (!isCurrentRunning(rp)) {
                if (!isInitNcCenter()) {
                    BnLog.d(TAG, "service not start");
                    return;
                }
                // 2 selects the GET branch in NetHttpClient.getHttpURLConnection.
                rp.setMethod(2);
                processRequest(rp, callBack);
            }
        }
    }

    private void processRequest(NetParamsReg rp, onProcessEventListener callBack) {
        pushToQueue(rp, callBack);
        handlerTaskRun();
    }

    private void handlerTaskRun() {
        for (MultiNetThread task : taskList) {
            task.process();
        }
    }

    /**
     * The same callback registered twice under one id is kept once. Both queue branches insert at
     * the head, and popFromQueue takes from the head, so the newest request is served next.
     */
    private void pushToQueue(NetParamsReg rp, onProcessEventListener callBack) {
        List<onProcessEventListener> list;
        synchronized (dispatchLock) {
            list = dispatcherSmallMap.get(rp.getId());
            if (list != null) {
                if (!list.contains(callBack)) {
                    list.add(callBack);
                }
            } else {
                list = new LinkedList<onProcessEventListener>();
                list.add(callBack);
                dispatcherSmallMap.put(rp.getId(), list);
            }
        }
        try {
            smallLock.lock();
            if (rp.getPriority() > 0) {
                requestSmallQueue.addFirst(rp);
            } else {
                requestSmallQueue.push(rp);
            }
        } finally {
            smallLock.unlock();
        }
    }

    /**
     * Listeners are dropped only for a request found in nowRunSmallQueue. A second terminal event
     * for the same request therefore changes nothing.
     */
    private void deleteNowQueue(NetParamsReg params) {
        try {
            smallLock.lock();
            if (nowRunSmallQueue.contains(params)) {
                nowRunSmallQueue.remove(params);
                synchronized (dispatchLock) {
                    dispatcherSmallMap.delete(params.allocateID());
                }
            }
        } finally {
            smallLock.unlock();
        }
    }

    /**
     * Returns null when nothing is queued.
     */
    private NetParamsReg popFromQueue() {
        NetParamsReg param = null;
        try {
            smallLock.lock();
            BnLog.d(TAG, "requestSmallQueue size : " + requestSmallQueue.size());
            if (!requestSmallQueue.isEmpty()) {
                param = requestSmallQueue.pop();
            }
            if (param != null) {
                nowRunSmallQueue.add(param);
            }
        } finally {
            smallLock.unlock();
        }
        return param;
    }

    public void doPost(NetParamsReg rp, onProcessEventListener callBack) {
        if (rp != null) {
            rp.allocateID();
            if (!isCurrentRunning(rp)) {
                if (!isInitNcCenter()) {
                    BnLog.d(TAG, "service not start.");
                    return;
                }
                // 1 selects the POST branch in NetHttpClient.getHttpURLConnection.
                rp.setMethod(1);
                processRequest(rp, callBack);
            }
        }
    }
}
