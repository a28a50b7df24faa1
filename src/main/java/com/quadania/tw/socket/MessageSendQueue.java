/*
 * Holds pending send tasks in one shared, thread-safe priority queue. Worker.compareTo sets the
 * order, so poll returns the lowest priority value first and, among equals, the earliest created
 * worker. Null offers are ignored, and poll never waits.
 */
package com.quadania.tw.socket;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 待发送消息的队列，按 Worker 的优先级出队
 */
public class MessageSendQueue {

    private static MessageSendQueue mInstance;

    private final PriorityBlockingQueue<Worker> mQueue = new PriorityBlockingQueue<>();

    public synchronized static MessageSendQueue getInstance() {
        if (mInstance == null) {
            mInstance = new MessageSendQueue();
        }
        return mInstance;
    }

    private MessageSendQueue() {
    }

    public void offer(Worker worker) {
        if (worker != null) {
            mQueue.offer(worker);
        }
    }

    /**
     * 队列为空时返回 null
     */
    public Worker poll() {
        // Returns immediately instead of blocking, unlike take.
        return mQueue.poll();
    }

    public void clear() {
        mQueue.clear();
    }
}
