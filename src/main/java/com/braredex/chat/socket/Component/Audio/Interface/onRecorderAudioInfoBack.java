/*
 * Recording callbacks: a start, in-progress volume level with elapsed seconds, and an end that
 * delivers the recorded AudioData.
 */
package com.braredex.chat.socket.Component.Audio.Interface;

import com.braredex.chat.socket.Component.Audio.AudioData;

/**
 * 录音的回调
 */
public interface onRecorderAudioInfoBack {

	void onStartRecorder();

	/**
	 * @param level 音量
	 * @param time 已录制的时长(秒)
	 */
	void onDoingRecorder(int level, int time);

	void onEndRecorder(AudioData data);
}
