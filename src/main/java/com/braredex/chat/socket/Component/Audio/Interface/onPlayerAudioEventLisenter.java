/*
 * Playback callbacks for start, normal end and failure. Each one identifies the clip by its key.
 */
package com.braredex.chat.socket.Component.Audio.Interface;

/**
 * 语音播放的回调，key 为播放的语音的标识
 */
public interface onPlayerAudioEventLisenter {

	void onStartAudioPlayer(String key);

	void onEndAudioPlayer(String key);

	void onFailAudioPlayer(String key);
}
