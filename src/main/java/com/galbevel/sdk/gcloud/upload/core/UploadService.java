/*
 * Runs uploads as a started Android service. Intents ask it to add or cancel an UploadEntry. Each
 * running upload is an UploadTask keyed by file path, and entries beyond the configured limit wait
 * in a FIFO queue. Tasks report back by posting messages to mHandler, which forwards them to the
 * listener held by GUploadManager. On completion, error or cancel, the handler deletes the source
 * file if asked and promotes the next waiting entry. The service stops itself once no task runs
 * and nothing waits.
 */
package com.galbevel.sdk.gcloud.upload.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galbevel.sdk.gcloud.download.utils.Trace;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.upload.GUploadConfig;
import com.galbevel.sdk.gcloud.upload.GUploadManager;
import com.galbevel.sdk.gcloud.upload.entity.UploadEntry;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadService extends Service {
	
	/**
	 * Codes passed in Message.what between UploadTask and mHandler; only updating, error,
	 * completed, cancelled and status change reach the listener, and the handler ignores the rest.
	 */
	public static final int NOTIFY_START_UPLOADING = 1;
	public static final int NOTIFY_UPDATING = 2;
	public static final int NOTIFY_PAUSED = 3;
	public static final int NOTIFY_CANCELLED = 4;
	public static final int NOTIFY_COMPLETED = 5;
	public static final int NOTIFY_ERROR = 6;
	public static final int NOTIFY_CONNECTING = 7;
	public static final int NOTIFY_NOT_ENOUGH_SIZE = 8;
	public static final int NOTIFY_STATUS_CHANGE = 9;
	
	
	private LinkedBlockingQueue<UploadEntry> mWaitingQueue;
	/**
	 * Running tasks keyed by filePath, so two entries with the same path cannot run at once; it is
	 * read and changed only on the main thread, from onStartCommand and the handler.
	 */
	private HashMap<String, UploadTask> mUploadingTasks;
	private ExecutorService mExecutor;
	
	/**
	 * Created while the service is constructed on the main thread, so handleMessage runs there and
	 * all access to the task map and queue happens on that one thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each message carries the task's own UploadEntry object, so the fields read here are
			// whatever the worker thread last wrote into it.
			UploadEntry entry = (UploadEntry) msg.obj;
			// The listener is fetched on every message and may be null, in which case only the
			// cleanup steps below run.
			IUploaderListener listener = GUploadManager.getInstance(getApplicationContext()).getUploadListener();
			switch (msg.what) {
			case NOTIFY_UPDATING:
				if(listener != null){
					float progress = 0.0f;
					// Progress is a fraction from 0 to 1, e.g. 512 of 2048 bytes gives 0.25;
					// before any byte is reported it stays 0.
					if(entry.hasUploadLength > 0)
						progress = ((float)entry.hasUploadLength) / entry.totalLength;
					listener.onProgress(entry.filePath, progress);
				}
				break;
			case NOTIFY_ERROR:
				if(listener != null){
					listener.onFailed(entry.filePath, entry.errorCode, entry.errorMessage);
				}
				// For each of the three terminal outcomes the source file is removed first, then
				// the running slot is released, which may start the next queued upload.
				checkAndDeleteSourceFile(entry);
				checkNext(entry);
				break;
			case NOTIFY_COMPLETED:
				if(listener != null){
					listener.onSuccess(entry.filePath,entry.uploadUrlFromServer);
				}
				checkAndDeleteSourceFile(entry);
				checkNext(entry);
				break;
			case NOTIFY_CANCELLED:
				if(listener != null){
					listener.onCancel(entry.filePath);
				}
				checkAndDeleteSourceFile(entry);
				checkNext(entry);
				break;
			case NOTIFY_STATUS_CHANGE:
				if(listener != null){
					listener.onStatus(entry.filePath, entry.statusCode);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mUploadingTasks = new HashMap<String, UploadTask>();
		mWaitingQueue = new LinkedBlockingQueue<UploadEntry>();
		mExecutor = Executors.newCachedThreadPool();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can pass a null intent when it restarts the service.
		if(intent != null){
			// Action 0 adds an upload and 3 cancels one; any other value, including the -1 default
			// when the extra is missing, is ignored.
			int action = intent.getIntExtra("key_download_action", -1);
			UploadEntry entry = (UploadEntry) intent.getSerializableExtra("key_download_entry");
			switch (action) {
			case 0:
				addUpload(entry);
				break;
			case 3:
				cancelUpload(entry);
				break;
			default:
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Because an upload task is finished, so check the next one if it has.
	 * 
	 * @param entry
	 */
	protected void checkNext(UploadEntry entry) {
		// A waiting entry is pulled only when this entry really held a running slot, so a repeated
		// terminal message for the same path does not start an extra upload.
		if(mUploadingTasks.remove(entry.filePath) != null){
			UploadEntry newEntry = mWaitingQueue.poll();
			if(newEntry != null){
				startUpload(newEntry);
			}
		}
		// The stop check runs on every terminal message, even one for a path that was never
		// running.
		if(mUploadingTasks.isEmpty() && mWaitingQueue.isEmpty()){
			stopSelf();
		}
	}
	
	/**
	 * Cancel upload, and start the next one if it has.
	 * 
	 * @param entry
	 */
	private void cancelUpload(UploadEntry entry) {
		// A running task is stopped through its uploader, while a waiting entry is just dropped
		// from the queue; in both cases a cancelled message is posted, which reaches the listener
		// and runs checkNext.
		UploadTask task = mUploadingTasks.get(entry.filePath);
		if(task != null){
			task.cancel();
			Trace.d("DownloadService==>pauseDownload#####cancel downloading task***Task Size:"
					+ mUploadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
		}else{
			mWaitingQueue.remove(entry);
			Trace.d("DownloadService==>pauseDownload#####cancel waiting queue!***Task Size:"
					+ mUploadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
		}
		Message msg = mHandler.obtainMessage();
		msg.what = NOTIFY_CANCELLED;
		msg.obj = entry;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Add upload task or put it into waiting queue if the uploading tasks size
	 * is bigger than the max thread counts.
	 * 
	 * @param entry
	 * 
	 * @see GUploadConfig#getMax_upload_threads()
	 */
	private void addUpload(UploadEntry entry) {
		if(!isUploadEntryRepeted(entry)){
			// Starts at once while the number of running tasks does not exceed the configured
			// maximum; otherwise the entry waits in arrival order.
			if(mUploadingTasks.size() <= GUploadConfig.getInstance().getMax_upload_threads()){
				Trace.d("UploadService==>addUpload#####start tasks***Task Size:"
						+ mUploadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
				startUpload(entry);
			}else{
				Trace.d("UploadService==>addUpload#####bigger than max_tasks***Task Size:"
						+ mUploadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
				mWaitingQueue.offer(entry);
			}
		}
	}
	
	/**
	 * Genreate new UploadTask and execute it.
	 * 
	 * @param entry
	 */
	private void startUpload(UploadEntry entry) {
		UploadTask uploadTask = new UploadTask(entry, mHandler,mExecutor);
		// The task is registered before it starts, so a later request for the same path is
		// rejected by isUploadEntryRepeted.
		mUploadingTasks.put(entry.filePath, uploadTask);
		
		Trace.d("UploadService==>startUpload" + "***Task Size:"
				+ mUploadingTasks.size() + "***Waiting Queue:" + mWaitingQueue.size());
		
		uploadTask.start();
	}
	
	/**
	 * Check whether exists repeated items or not.
	 * 
	 * @param entry
	 * @return True is exists repeated.
	 */
	private boolean isUploadEntryRepeted(UploadEntry entry) {
		// Running tasks are matched by file path, waiting entries through the queue's contains,
		// which compares with equals.
		if (null != mUploadingTasks.get(entry.filePath)) {
			Trace.d("DownlaodService==>isDownloadEntryRepeted()" + "##### The downloadEntry is in downloading tasks!!");
			return true;
		}
		if (mWaitingQueue.contains(entry)) {
			Trace.d("DownlaodService==>isDownloadEntryRepeted()" + "##### The downloadEntry is in waiting queue!!");
			return true;
		}
		return false;
	}
	
	/**
	 * Delete the source file if it has specificly setted.
	 * @param entry
	 */
	private void checkAndDeleteSourceFile(UploadEntry entry){
		// The file is deleted only when the entry asked for it and carries a path.
		if(entry != null && entry.isDeleteSourceFile && entry.filePath != null){
			File f = new File(entry.filePath);
			f.delete();
		}
	}
}
