/*
 * Receives recording events from GVoice: start, stop with duration and path, errors, remaining
 * time, timeout and volume.
 */
package com.galbevel.sdk.gcloud.voice.listener;

/**
 * 录音回调：开始、停止、出错、剩余时间、超时、音量。
 */
public interface IRecorderListener {

	public void onStart();

	/** 停止录音，fileDuration 为录音时长（秒） */
	public void onStop(float fileDuration, String filePath);

	public void onError(String errorMessage);

	/** 距离最大录音时间剩余的秒数 */
	public void onTimeRemain(float remainTime);

	/** 达到最大录音时间，录音已停止 */
	public void onTimeUp();

	/** 音量，取值范围[0,1] */
	public void onVolume(double db);
}
