/*
 * Receives playback events for voice messages: start, pause, resume, stop, completion and error.
 */
package com.galbevel.sdk.gcloud.voice.listener;

/**
 * 播放回调：开始、暂停、恢复、停止、完成、出错。
 */
public interface IPlayerListener {

	public void onStart();

	public void onPause();

	public void onResume();

	public void onStop();

	public void onCompleted();

	public void onError(String errorMessage);
}
