/*
 * Runs downloads on a fixed thread pool, with at most one task per url. add registers a task in a
 * url-keyed map and submits it. stop removes the task, marks it stopped and interrupts it. A
 * task's success or failure callback first calls finish, which drops the result if the task was
 * stopped. Otherwise the result goes to the single downloadListener. add, stop and finish all lock
 * on the manager, so they see the map and the stopped flags consistently.
 */
package com.galbevel.sdk.gcloud.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galbevel.sdk.gcloud.GDownloader;
import com.galbevel.sdk.gcloud.download.entity.DownloadEntry;
import com.galbevel.sdk.gcloud.download.utils.Trace;
import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.net.GWebClient;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 下载管理：每个url一个 GDownloader 任务，放进下载线程池，文件存到 GDownloadConfig 的下载目录。
 * GDownloader 用 Activity.runOnUiThread 回调，所以 context 要是 Activity；第一次调用时的
 * context 会一直保留。
 */
public class GDownloadManager {

	private static GDownloadManager mInstance = null;
	private final Context context;
	private final ExecutorService mExecutor;
	/**
	 * Bound to the main looper, so cancel delivers onCancel on the main thread whichever thread
	 * called it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	// 正在下载或等待中的任务，按url
	private final HashMap<String, DownloadTask> mDownloadingTasks = new HashMap<String, DownloadTask>();

	private IDownloaderListener downloadListener;

	private GDownloadManager(Context context) {
		this.context = context;
		// The pool size is read once here. Later changes to the config do not resize the pool.
		mExecutor = Executors.newFixedThreadPool(GDownloadConfig.getInstance().getMax_download_threads());
	}

	public static synchronized GDownloadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GDownloadManager(context);
		}
		return mInstance;
	}

	/**
	 * 同一个url已在下载中时忽略。
	 */
	public synchronized void add(DownloadEntry entry) {
		// Only the url is compared; a second entry object with the same url is ignored while the
		// first is still in the map.
		if (mDownloadingTasks.containsKey(entry.url)) {
			Trace.d("GDownloadManager==>add()##### The downloadEntry is in downloading tasks!!");
			return;
		}
		Trace.d("GDownloadManager==>add()");
		entry.status = DownloadEntry.DownloadStatus.waiting;
		DownloadTask task = new DownloadTask(entry);
		mDownloadingTasks.put(entry.url, task);
		// The future is assigned while the lock is held, so a stop that follows can always cancel
		// it.
		task.future = mExecutor.submit(task);
	}

	/**
	 * 取消下载；不论任务是否还在，监听者都会收到 onCancel。
	 */
	public void cancel(final DownloadEntry entry) {
		Trace.d("GDownloadManager==>cancel()");
		// Runs the same removal as pause. Only cancel also notifies the listener, even if no task
		// for the url existed.
		stop(entry, DownloadEntry.DownloadStatus.cancel);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				IDownloaderListener listener = downloadListener;
				if (listener != null) {
					listener.onCancel(entry.url);
				}
			}
		});
	}

	/**
	 * 暂停：停止任务，不回调；resume 时从头重新下载。
	 */
	public void pause(DownloadEntry entry) {
		Trace.d("GDownloadManager==>pause()");
		stop(entry, DownloadEntry.DownloadStatus.pause);
	}

	public void resume(DownloadEntry entry) {
		Trace.d("GDownloadManager==>resume()");
		// Creates a new task and a new downloader, so any partial progress is not kept here.
		add(entry);
	}

	private synchronized void stop(DownloadEntry entry, DownloadEntry.DownloadStatus status) {
		// Looks the task up by url, so the entry passed in may be a different object from
		// task.entry. Both get the new status below.
		DownloadTask task = mDownloadingTasks.remove(entry.url);
		entry.status = status;
		if (task != null) {
			// 已停止的任务之后的回调都丢弃
			task.entry.status = status;
			// Set under the same lock that finish checks, so a result arriving after this point is
			// dropped.
			task.stopped = true;
			if (task.future != null) {
				// cancel(true) removes a task that is still queued and interrupts one that is
				// running.
				task.future.cancel(true);
			}
		}
	}

	/**
	 * Returns true only for the first result of a task that was not stopped, and removes it from
	 * the map so the url can be added again.
	 */
	private synchronized boolean finish(DownloadTask task) {
		if (task.stopped) {
			return false;
		}
		mDownloadingTasks.remove(task.entry.url);
		return true;
	}

	public IDownloaderListener getDownloadListener() {
		return downloadListener;
	}

	public void setDownloadListener(IDownloaderListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * 一个url的下载任务，结果转给 downloadListener。
	 */
	private class DownloadTask implements Runnable, IDownloaderListener {

		final DownloadEntry entry;
		Future<?> future;
		volatile boolean stopped = false;

		DownloadTask(DownloadEntry entry) {
			this.entry = entry;
		}

		@Override
		public void run() {
			// Covers a task that was stopped after it was queued but before a pool thread picked
			// it up.
			if (stopped) {
				return;
			}
			entry.status = DownloadEntry.DownloadStatus.downloading;
			GDownloader downloader = new GDownloader(context, entry.url);
			downloader.setDownloadDir(GDownloadConfig.getInstance().getDownload_path());
			downloader.setListener(this);
			try {
				// If creating the web client throws, the error is only logged and downloader.run()
				// still executes.
				downloader.setWebClient(new GWebClient(entry.url));
			} catch (Exception e) {
				Trace.e("GDownloadManager==>new GWebClient() " + e);
			}
			// Runs on the pool thread, so results come back through this task's callbacks and not
			// through a return value.
			downloader.run();
		}

		@Override
		public void onSuccess(String url, String file) {
			if (finish(this)) {
				// The status is set only after finish succeeds, so a stopped task keeps the pause
				// or cancel status that stop gave it.
				entry.status = DownloadEntry.DownloadStatus.done;
				IDownloaderListener listener = downloadListener;
				if (listener != null) {
					listener.onSuccess(url, file);
				}
			}
		}

		@Override
		public void onFailed(String url, int code, String msg) {
			if (finish(this)) {
				entry.status = DownloadEntry.DownloadStatus.error;
				entry.code = code;
				entry.errorMsg = msg;
				IDownloaderListener listener = downloadListener;
				if (listener != null) {
					listener.onFailed(url, code, msg);
				}
			}
		}

		/**
		 * Progress, status and cancel events from the downloader are not passed on to
		 * downloadListener.
		 */
		@Override
		public void onProgress(String url, float progress) {
		}

		@Override
		public void onStatus(String url, int status) {
		}

		@Override
		public void onCancel(String url) {
		}
	}
}
