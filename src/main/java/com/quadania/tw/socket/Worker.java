/*
 * Base class for send tasks. The priority and a global creation number set the order in
 * MessageSendQueue. work() hands the task to one shared background thread, so tasks run one at a
 * time in the order work() is called.
 */
package com.quadania.tw.socket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 发送队列里的一条发送任务。priority 小的先发，相同时按加入的先后。
 * work() 在发送线程上执行 run()。
 */
public abstract class Worker implements Runnable, Comparable<Worker> {

    private static final ExecutorService SEND_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Shared counter that gives each Worker a unique, increasing number, used as the tie-breaker.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final int priority;
    private final long sequence;

    public Worker(int priority) {
        this.priority = priority;
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public int getPriority() {
        return priority;
    }

    public void work() {
        SEND_EXECUTOR.execute(this);
    }

    @Override
    public int compareTo(Worker another) {
        if (priority != another.priority) {
            // Comparing rather than subtracting avoids overflow. Example: priority 1 sorts before
            // 2 whatever the sequence, and two workers of priority 3 with sequences 7 and 9 put 7
            // first.
            return priority < another.priority ? -1 : 1;
        }
        return sequence < another.sequence ? -1 : (sequence == another.sequence ? 0 : 1);
    }
}
