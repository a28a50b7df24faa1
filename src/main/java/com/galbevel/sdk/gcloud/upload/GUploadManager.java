/*
 * Singleton that turns add and cancel calls into start commands for UploadService, sending the
 * entry and an action number in the Intent. Both calls share one throttle, so an operation
 * arriving too soon after the last accepted one is dropped silently. It also stores the single
 * upload listener.
 */
package com.galbevel.sdk.gcloud.upload;

import android.content.Context;
import android.content.Intent;

import com.galbevel.sdk.gcloud.download.utils.Trace;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.upload.core.UploadService;
import com.galbevel.sdk.gcloud.upload.entity.UploadEntry;

public class GUploadManager {

	private static GUploadManager mInstance = null;
	private final Context context;

	private long lastOperateTime = 0;

	private IUploaderListener uploadListener;

	/**
	 * Starts UploadService once, at the first getInstance; later getInstance calls ignore their
	 * context.
	 */
	private GUploadManager(Context context) {
		this.context = context;
		this.context.startService(new Intent(context, UploadService.class));
	}

	public static synchronized GUploadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GUploadManager(context);
		}
		return mInstance;
	}

	private Intent getIntent(UploadEntry entry, int action) {
		Intent intent = new Intent(context, UploadService.class);
		intent.putExtra("key_download_entry", entry);
		intent.putExtra("key_download_action", action);
		return intent;
	}

	/**
	 * Accepts only when strictly more than the interval has passed, then records the time. For
	 * example, with 500 ms, calls at 1000 and 1501 pass, while a call at 1400 is rejected without
	 * moving the timestamp.
	 */
	private boolean checkIfExecutable() {
		boolean executable = false;
		long time = System.currentTimeMillis();
		if (time - lastOperateTime > GUploadConfig.getInstance().getMin_operate_interval()) {
			executable = true;
			lastOperateTime = time;
		}
		return executable;
	}

	public void add(UploadEntry entry) {
		if (checkIfExecutable()) {
			Trace.d("GUploadManager==>add()");
			context.startService(getIntent(entry, 0));
		}
	}

	public void cancel(UploadEntry entry) {
		if (checkIfExecutable()) {
			Trace.d("GUploadManager==>cancel()");
			context.startService(getIntent(entry, 3));
		}
	}

	public IUploaderListener getUploadListener() {
		return uploadListener;
	}

	public void setUploadListener(IUploaderListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	public void removeDownloadListener() {
		this.uploadListener = null;
	}

}
