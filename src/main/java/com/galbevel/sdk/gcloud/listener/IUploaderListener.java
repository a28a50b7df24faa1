/*
 * Same callback shape as the download listener but for uploads, each event keyed by url;
 * GUploadManager holds one instance.
 */
package com.galbevel.sdk.gcloud.listener;

public interface IUploaderListener {

	public void onStatus(String url, int status);
	public void onProgress(String url, float progress);
	public void onSuccess(String url, String bucketName);
	public void onFailed(String url, int code, String msg);
	public void onCancel(String url);
}
