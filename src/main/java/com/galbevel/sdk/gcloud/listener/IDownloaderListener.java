/*
 * Callback for a download keyed by url: status, progress, success with a bucket, failure with code
 * and message, or cancel.
 */
package com.galbevel.sdk.gcloud.listener;

public interface IDownloaderListener {

	public void onStatus(String url, int status);

	public void onProgress(String url, float progress);

	public void onSuccess(String url, String bucket);

	public void onFailed(String url, int code, String msg);
	
	public void onCancel(String url);
}
