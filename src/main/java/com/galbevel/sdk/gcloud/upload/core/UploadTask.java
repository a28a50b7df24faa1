/*
 * Wraps one UploadEntry as a running upload. start builds a GUploader from the entry's ids and
 * address and runs it on the shared executor, and this class receives its callbacks as the
 * UploadListener. Each callback writes its results into the shared entry and posts a message code
 * to the service's handler, which reads those fields on the main thread.
 */
package com.galbevel.sdk.gcloud.upload.core;

import android.os.Handler;
import android.os.Message;

import com.galbevel.sdk.gcloud.download.utils.Trace;
import com.galbevel.sdk.gcloud.upload.entity.UploadEntry;

import java.util.concurrent.ExecutorService;

/**
 * 上传任务
 */
public class UploadTask implements UploadListener {

	private final UploadEntry entry;
	private final Handler mHandler;
	private final ExecutorService mExecutor;
	private GUploader uploader;
	
	//高并发事件处理:限制更新频率
	private long lastStamp = 0;
	
	public UploadTask(UploadEntry entry, Handler mHandler,ExecutorService mExecutor) {
		this.entry = entry;
		this.mHandler = mHandler;
		this.mExecutor = mExecutor;
	}
	
	public void start(){
		// The guard lets start run only once; later calls do nothing, and cancel before start does
		// nothing either.
		if (uploader == null) {
			//更新上传状态：Uploading状态
			Trace.d(entry.toString());
			notifyUpdate(entry, UploadService.NOTIFY_START_UPLOADING);
			//执行上传逻辑
			uploader = new GUploader(entry.UID,entry.GID,entry.ZID,entry.uploadIp,entry.uploadPort,UploadTask.this);
			uploader.setUploadFile(entry.filePath);
			mExecutor.execute(uploader);
		}
	}
	
	public void cancel(){
		if (uploader != null) {
			uploader.stopThread();
		}
	}
	
	/**
	 * 更新UI界面的信息
	 * 
	 * @param entry
	 * @param what
	 */
	private void notifyUpdate(UploadEntry entry, int what){
		// After posting, the calling thread sleeps 10 ms, which spaces out consecutive messages
		// from the same thread; an interrupt only cuts the pause short.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = entry;
		mHandler.sendMessage(msg);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnecting(String url) {
		//更新上传状态：onConnecting状态
		notifyUpdate(entry, UploadService.NOTIFY_CONNECTING);
	}

	@Override
	public void onStartUpload(String url) {
		//更新上传状态：onStartUpload状态
		notifyUpdate(entry, UploadService.NOTIFY_START_UPLOADING);
	}

	@Override
	public void onUploadCompleted(String url,String resultUrl) {
		//更新上传状态：onUploadCompleted
		entry.uploadUrlFromServer = resultUrl;
		notifyUpdate(entry, UploadService.NOTIFY_COMPLETED);
	}

	@Override
	public void onUploadError(String url, int err_code, String err_msg) {
		//更新上传状态：onUploadError
		entry.errorCode = err_code;
		entry.errorMessage = err_msg;
		notifyUpdate(entry, UploadService.NOTIFY_ERROR);
	}
	
	//状态更新
	/** 上传进度更新函数
	 * @param url            上传文件的路径
	 * @param hasUpload  	 当前已上传字节数
	 * @param length         上传字节数组的总长度  
	 */
	@Override
	public void onProgressChanged(String url, int hasUpload, int length) {
		long curlTime = System.currentTimeMillis();
		// Posts roughly every 200 ms at most, but always once the upload reaches its length; e.g.
		// for calls 150 and 250 ms after a post, only the 250 ms call posts, and a call with
		// hasUpload equal to length posts regardless of timing.
		if(hasUpload >= length || (curlTime - lastStamp) > 200){
			lastStamp = curlTime;
			entry.hasUploadLength = hasUpload;
			entry.totalLength = length;
			notifyUpdate(entry, UploadService.NOTIFY_UPDATING);
		}
	}

	@Override
	public void onUploadCanceled(String url) {
		notifyUpdate(entry, UploadService.NOTIFY_CANCELLED);
	}

	/** 上传状态的更新函数
	 * @param filePath       上传文件的路径
	 * @param state          状态码
	 */
	@Override
	public void onStatus(String filePath, int state) {
		entry.statusCode = state;
		notifyUpdate(entry,UploadService.NOTIFY_STATUS_CHANGE);
	}
}
