/*
 * Provides one lazily created, process-wide single-thread executor, so submitted message tasks run
 * strictly one at a time in submission order.
 */
package com.braredex.chat.socket.Thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理收到的消息的线程，单线程执行保证消息按收到的顺序处理
 */
public class DealRecMessageThreadPool {

	/**
	 * volatile makes the double-checked lock in getInst publish a fully constructed instance.
	 */
	private static volatile DealRecMessageThreadPool sInst;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private DealRecMessageThreadPool() {
	}

	public static DealRecMessageThreadPool getInst() {
		if (sInst == null) {
			synchronized (DealRecMessageThreadPool.class) {
				if (sInst == null) {
					sInst = new DealRecMessageThreadPool();
				}
			}
		}
		return sInst;
	}

	public void run(Runnable runnable) {
		// Null tasks are ignored.
		if (runnable != null) {
			executor.execute(runnable);
		}
	}
}
