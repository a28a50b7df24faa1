/*
 * Callbacks through which GUploader reports an upload's stages, mostly on the thread running
 * GUploader.run; the file path argument is null for byte-array uploads.
 */
package com.galbevel.sdk.gcloud.upload.core;

public interface UploadListener {
	/**
	 * 已成功获取上传url
	 * 
	 * @param filePath
	 * @param url
	 */
	void onUploadCompleted(String filePath, String url);

	/**
	 * 上传过程中发生异常
	 * 
	 * @param filePath
	 * @param statusCode
	 * @param errorMessage
	 */
	void onUploadError(String filePath, int statusCode, String errorMessage);

	/**
	 * 上传进度
	 * 
	 * @param filePath
	 * @param currentChunk
	 * @param totalChunks
	 */
	void onProgressChanged(String filePath, int currentChunk, int totalChunks);

	/**
	 * 当前上传状态
	 * enum class=GExceptionCode
	 * @param filePath
	 * @param statusCode
	 */
	void onStatus(String filePath, int statusCode);
	
	/**
	 * onConnecting precedes the socket connect, onStartUpload follows successful verification, and
	 * onUploadCanceled comes from stopThread on its caller's thread.
	 */
	void onConnecting(String filePath);
	void onStartUpload(String filePath);
	void onUploadCanceled(String filePath);
}
