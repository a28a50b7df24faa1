/*
 * Runs one background worker that takes large downloads from NetBigStreamCore's queue one at a
 * time, and sleeps while the queue is empty until process() is called. Each download streams the
 * body of an HTTP GET into a file under the directory given by ConfigueDownLoadInfo. Progress goes
 * to the request's own listener, and the outcome goes to both that listener and the thread
 * listener. On cancel or error the request record is saved with uploadObjectInfo2Local; on success
 * the record is cleared and modifyFileName is called. Without setConfigueDownLoadInfo every
 * download fails, because the directory path is missing.
 */
package com.braredex.chat.socket.Thread;

import android.os.Process;
import android.text.TextUtils;

import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.BigStreamDownload.NetBigStreamParam;
import com.braredex.chat.socket.Net.Interface.onBigStreamProcessEventLisnter;
import com.braredex.chat.socket.Net.NetBigStreamCore;
import com.braredex.chat.socket.Net.NetHttpClient;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 大文件下载线程：从 NetBigStreamCore 取请求，下载到大文件目录的临时文件，
 * 中途记录已下载的偏移，完成后改为正式文件名
 */
public class BigDownloadThread implements Runnable {
	private static final String TAG = "BigDownloadThread";

	private final NetBigStreamCore core;
	private final NetHttpClient ncHttpClient;
	private final byte[] blockLock = new byte[0];
	/**
	 * Set by process() under blockLock and cleared by the worker, so a call made while a download
	 * is running is remembered and the next empty-queue check does not sleep through it.
	 */
	private boolean pending;
	private Thread background;
	private ConfigueDownLoadInfo mInfo;
	private onBigDownloadThreadEventLisenter threadListener;

	public interface onBigDownloadThreadEventLisenter {
		void onFailBigDownload(NetBigStreamParam param);

		void onComplishBigDownload(NetBigStreamParam param);

		void onCancelBigDownload(NetBigStreamParam param);
	}

	public BigDownloadThread(NetBigStreamCore core, NetHttpClient client) {
		this.core = core;
		this.ncHttpClient = client;
	}

	public void setOnBigDownloadThreadEventLisenter(onBigDownloadThreadEventLisenter listener) {
		threadListener = listener;
	}

	public void setConfigueDownLoadInfo(ConfigueDownLoadInfo info) {
		mInfo = info;
	}

	public void start() {
		background = new Thread(this);
		background.start();
	}

	public void process() {
		synchronized (blockLock) {
			// pending is set before notify, so the wake-up is not lost if the worker has not
			// started waiting yet.
			pending = true;
			blockLock.notify();
		}
	}

	@Override
	public void run() {
		// Background priority keeps downloads from competing with foreground threads.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {
			NetBigStreamParam param = core.popFromQueue();
			if (param == null) {
				try {
					synchronized (blockLock) {
						// The loop re-checks pending after each wake-up, so a spurious wake-up
						// sends the worker back to waiting.
						while (!pending) {
							blockLock.wait();
						}
						pending = false;
					}
				} catch (InterruptedException e) {
					// An interrupt while the worker is waiting ends the thread.
					return;
				}
				continue;
			}
			download(param);
		}
	}

	private void download(NetBigStreamParam param) {
		onBigStreamProcessEventLisnter listener = param.getOnBigStreamProcessEventLisnter();
		String parentPath = mInfo == null ? null : mInfo.getBigStreamPath();
		// An invalid request or a missing directory fails before onStart, so a listener can get
		// onFailed without a preceding onStart.
		if (!param.isValid() || TextUtils.isEmpty(parentPath)) {
			fail(param, listener);
			return;
		}
		if (listener != null) {
			listener.onStart(param.tag);
		}
		// Loads the saved record for this request from parentPath. If the target file no longer
		// exists, its offset is reset to 0.
		param.loadLocalConfiguerationInfo(parentPath);
		File file = param.getFile(parentPath);
		if (!file.exists()) {
			param.file_offset = 0;
		}
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			conn = ncHttpClient.handlerGetRequest(param.getUrlWithQueryString());
			// Any status other than 200 counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				fail(param, listener);
				return;
			}
			long length = conn.getContentLength();
			// getContentLength gives -1 when the server sends no length, and total is then
			// reported as 0.
			param.total_bytes = length > 0 ? length : 0;
			raf = new RandomAccessFile(file, "rw");
			// The file is truncated and the offset reset, so every attempt writes the body from
			// byte 0 and file_offset ends up equal to the number of bytes written.
			raf.setLength(0);
			param.file_offset = 0;
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				// Cancellation is checked once per read chunk of up to 8192 bytes, so it takes
				// effect after the current read returns.
				if (param.isCancel) {
					in.close();
					// The record is saved before the callbacks run.
					param.uploadObjectInfo2Local(parentPath);
					if (listener != null) {
						listener.onCancel(param.tag);
					}
					if (threadListener != null) {
						threadListener.onCancelBigDownload(param);
					}
					return;
				}
				raf.write(buf, 0, len);
				param.file_offset += len;
				if (listener != null) {
					// Example: a 20000-byte body read in full chunks reports offsets 8192, 16384
					// and 20000, each with total 20000.
					listener.onDownBufferd(param.tag, param.file_offset, len, param.total_bytes);
				}
			}
			in.close();
			raf.close();
			// Setting raf to null stops the finally block from closing it a second time.
			raf = null;
			// The record is cleared before the rename. The completion callback then reports
			// file_localPath, with the final byte count as the size.
			param.clearConfiguerationInfo(parentPath);
			param.modifyFileName(parentPath);
			if (listener != null) {
				listener.onComplished(param.tag, param.file_localPath, param.file_offset);
			}
			if (threadListener != null) {
				threadListener.onComplishBigDownload(param);
			}
		} catch (Exception e) {
			BnLog.exception(TAG, e);
			param.uploadObjectInfo2Local(parentPath);
			fail(param, listener);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
					BnLog.exception(TAG, e);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reports failure to both the request's listener and the thread listener; either one may be
	 * null.
	 */
	private void fail(NetBigStreamParam param, onBigStreamProcessEventLisnter listener) {
		if (listener != null) {
			listener.onFailed(param.tag);
		}
		if (threadListener != null) {
			threadListener.onFailBigDownload(param);
		}
	}
}
