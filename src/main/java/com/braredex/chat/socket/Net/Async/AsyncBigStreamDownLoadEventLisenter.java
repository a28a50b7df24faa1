/*
 * Moves big-file download events onto the main thread. Each interface callback posts a Runnable to
 * a main-looper Handler, which then calls the matching abstract onAsync method. Subclasses can
 * therefore update UI directly. Runnables posted from one thread run in the order they were
 * posted, so start, progress and end keep their order.
 */
package com.braredex.chat.socket.Net.Async;

import android.os.Handler;
import android.os.Looper;

import com.braredex.chat.socket.Net.Interface.onBigStreamProcessEventLisnter;

/**
 * 大文件下载的回调，转到主线程
 */
public abstract class AsyncBigStreamDownLoadEventLisenter implements onBigStreamProcessEventLisnter {

	/**
	 * Bound to the main looper explicitly, so an instance can be built on any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onStart(final String tag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onAsyncStart(tag);
			}
		});
	}

	@Override
	public void onDownBufferd(final String tag, final long current, final long len, final long total) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onAsyncDownBufferd(tag, current, len, total);
			}
		});
	}

	@Override
	public void onComplished(final String tag, final String result, final long size) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onAsyncComplished(tag, result, size);
			}
		});
	}

	@Override
	public void onCancel(final String tag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onAsyncCancel(tag);
			}
		});
	}

	@Override
	public void onFailed(final String tag) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onAsyncFailed(tag);
			}
		});
	}

	public abstract void onAsyncStart(String tag);

	public abstract void onAsyncDownBufferd(String tag, long current, long len, long total);

	public abstract void onAsyncComplished(String tag, String result, long size);

	public abstract void onAsyncCancel(String tag);

	public abstract void onAsyncFailed(String tag);
}
