/*
 * Runs submitted tasks one at a time on a single shared background thread, in the order they were
 * submitted.
 */
package com.quadania.tw.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地数据读写的后台线程，任务按提交顺序执行
 */
public class LocationThreadHelper {

    private static LocationThreadHelper mInstance;

    /**
     * One worker thread means a task never starts before the previous one has finished.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Lazily created and synchronized, so concurrent first calls still share one executor.
     */
    public synchronized static LocationThreadHelper getInstance() {
        if (mInstance == null) {
            mInstance = new LocationThreadHelper();
        }
        return mInstance;
    }

    private LocationThreadHelper() {
    }

    public void summit(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
