/*
 * post may be called from any thread: the running total is guarded by the instance lock, and the
 * listener always runs on the main thread through the handler. One shared instance comes from
 * getInstance, and the listener can be replaced or set to null at any time.
 */
package com.quadania.tw.socket;

import android.os.Handler;
import android.os.Looper;

/**
 * 离线消息是一批一批到达的。每批入库后 post 一次条数，
 * 最后一批之后 EXEC_DELAY 毫秒内没有新的一批时，才把累计的条数交给监听者处理一次
 * （如一次发出会话刷新的广播），不必每批都刷新。
 */
public class MessageOffLineCache {

    private static final long EXEC_DELAY = 500;

    private static MessageOffLineCache mInstance;

    /**
     * Bound to the main looper, so the delayed run and the listener call happen on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCacheExecListener<Integer> mListener;
    private int mCacheCnt;

    private final Runnable mExecRunnable = new Runnable() {
        @Override
        public void run() {
            int cnt;
            // The value is read and zeroed under the same lock post uses, so a concurrent count
            // lands in this delivery or the next and is never lost. Example: post(20) then
            // post(15) within 500 ms gives one onExec(35).
            synchronized (MessageOffLineCache.this) {
                cnt = mCacheCnt;
                mCacheCnt = 0;
            }
            if (mListener != null) {
                mListener.onExec(cnt);
            }
        }
    };

    public synchronized static MessageOffLineCache getInstance() {
        if (mInstance == null) {
            mInstance = new MessageOffLineCache();
        }
        return mInstance;
    }

    private MessageOffLineCache() {
    }

    public void setOnCacheExecListener(OnCacheExecListener<Integer> listener) {
        mListener = listener;
    }

    public synchronized void post(int cnt) {
        mCacheCnt += cnt;
        // Cancelling before posting again keeps at most one pending run, which restarts the 500 ms
        // wait on every batch.
        mHandler.removeCallbacks(mExecRunnable);
        mHandler.postDelayed(mExecRunnable, EXEC_DELAY);
    }
}
