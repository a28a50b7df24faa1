/*
 * Lazily created shared upload settings: a thread limit defaulting to 3 and a minimum gap between
 * client operations defaulting to 0 ms.
 */
package com.galbevel.sdk.gcloud.upload;

public class GUploadConfig {

	private static GUploadConfig mInstance = null;

	private int max_upload_threads = 3;

	/*
	 * 客户端最小操作间隔（毫秒）
	 */
	private int min_operate_interval = 0;

	public static GUploadConfig getInstance() {
		if (mInstance == null) {

			mInstance = new GUploadConfig();
		}
		return mInstance;
	}

	public int getMax_upload_threads() {
		return max_upload_threads;
	}
	public void setMax_upload_threads(int max_upload_threads) {
		this.max_upload_threads = max_upload_threads;
	}

	public int getMin_operate_interval() {
		return min_operate_interval;
	}
	/**
	 * GUploadManager reads this on every add or cancel, so a change applies from the next call.
	 */
	public void setMin_operate_interval(int min_operate_interval) {
		this.min_operate_interval = min_operate_interval;
	}
}
