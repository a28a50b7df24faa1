/*
 * Holds process-wide download settings, created lazily through a synchronized getInstance.
 */
package com.galbevel.sdk.gcloud.download;

/**
 * 下载配置：下载目录和同时下载的任务数。Lazy singleton, like GUploadConfig.
 */
public class GDownloadConfig {

	private static GDownloadConfig mInstance = null;

	/*
	 * 下载目录，以分隔符结尾
	 */
	private String download_path;

	/**
	 * Fixed at 3 because no setter exists. GDownloadManager reads it once, when it creates its
	 * thread pool.
	 */
	private int max_download_threads = 3;

	public static synchronized GDownloadConfig getInstance() {
		if (mInstance == null) {
			mInstance = new GDownloadConfig();
		}
		return mInstance;
	}

	public String getDownload_path() {
		return download_path;
	}

	/**
	 * Stored exactly as given; nothing here adds a trailing separator.
	 */
	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public int getMax_download_threads() {
		return max_download_threads;
	}
}
