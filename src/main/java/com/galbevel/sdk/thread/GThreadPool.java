/*
 * Wraps a fixed-size ExecutorService so callers can submit tasks and later stop them all with
 * destroy.
 */
package com.galbevel.sdk.thread;

import com.galbevel.sdk.gcloud.GCloudLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定大小的线程池，GCloud 的获取服务器地址、写临时文件、清理目录都在这里执行。
 */
public class GThreadPool {

	private final ExecutorService executor;

	public GThreadPool(int size) {
		executor = Executors.newFixedThreadPool(size);
	}

	public void execute(Runnable task) {
		// 销毁之后提交的任务不再执行
		if (executor.isShutdown()) {
			GCloudLog.w("线程池已销毁，任务未执行");
			return;
		}
		executor.execute(task);
	}

	public void destroy() {
		// shutdownNow interrupts running tasks and drops queued ones; after it, execute only logs
		// a warning.
		executor.shutdownNow();
	}
}
