/*
 * Receives the result or error of a voice conversion, keyed by file ID.
 */
package com.galbevel.sdk.gcloud.voice.listener;

/**
 * 语音转换回调。
 */
public interface IConverterListener {

	public void onSuccess(String fileID, String result);

	public void onError(String fileID, String errorMessage);
}
