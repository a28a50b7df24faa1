/*
 * Runs queued send workers one at a time through one shared instance. A worker starts only while
 * the block flag is clear, and starting it sets the flag. Callers must later call workNext or
 * unBlockOfferAndWork to clear the flag and start the next queued worker; until then new offers
 * just wait in the queue.
 */
package com.quadania.tw.socket;

import com.quadania.tw.utils.LogUtils;

/**
 * 发送消息队列管理
 */
public class MessageQueueManager {

    private static final String TAG = "MessageQueueManager";

    private static MessageQueueManager mInstance;

    private MessageSendQueue mQueue;

    /**
     * True while a started worker has not been released; offerAndWork only enqueues while it is
     * set.
     */
    private boolean mBlock;

    public synchronized static MessageQueueManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageQueueManager();
        }

        return mInstance;
    }

    private MessageQueueManager() {
        mBlock = false;
        mQueue = MessageSendQueue.getInstance();
    }

    /**
     * Enqueues first and then polls, so with the block clear the worker that runs is whatever the
     * queue hands back, not necessarily the one just offered.
     */
    public synchronized void offerAndWork(Worker worker) {
        mQueue.offer(worker);
        LogUtils.d(TAG, "offerAndWork : offer");
        if (!isBlock()) {
            Worker w = mQueue.poll();
            if (w != null) {
                LogUtils.d(TAG, "offerAndWork : work");
                setBlock(true);
                w.work();
            }
        }
    }

    //发送成功后，加入发送完成队列，并解除阻塞，可以发送下一条队列消息
    public synchronized void unBlockOfferAndWork(Worker worker) {
        // Clearing the flag first lets the poll below start the next worker at once; with an empty
        // queue the worker just offered runs itself.
        setBlock(false);
        mQueue.offer(worker);
        if (!isBlock()) {
            Worker w = mQueue.poll();
            if (w != null) {
                LogUtils.d(TAG, "unBlockOfferAndWork : work");
                setBlock(true);
                w.work();
            }
        } else {
            LogUtils.d(TAG, "unBlockOfferAndWork : Block");
        }
    }

    private synchronized void setBlock(boolean block) {
        mBlock = block;
    }

    private boolean isBlock() {
        return mBlock;
    }

    /**
     * Like the other two paths, this one sets the block again before starting the next
     * worker, so a later offer waits until that worker is released.
     */
    public synchronized void workNext() {//上一条已经发送完成（成功或者失败），可以发送下一条
        setBlock(false);
        if (!isBlock()) {
            Worker w = mQueue.poll();
            if (w != null) {
                LogUtils.d(TAG, "workNext : work");
                setBlock(true);
                w.work();
            }
        } else {
            LogUtils.d(TAG, "workNext : block");
        }
    }

    /**
     * Drops every queued worker and clears the flag, so the next offer starts immediately.
     */
    public void reset() {
        mQueue.clear();
        mBlock = false;
    }
}
