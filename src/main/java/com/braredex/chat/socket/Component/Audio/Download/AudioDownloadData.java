/*
 * One request to download a voice clip and optionally play it. It holds the URL, request params,
 * key, cache file name and audio type.
 */
package com.braredex.chat.socket.Component.Audio.Download;

import com.braredex.chat.socket.Component.Audio.AudioFactory;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;

import java.util.Map;

/**
 * 一次语音下载/播放的请求
 */
public class AudioDownloadData {
	public String url;
	public Map<String, String> param;
	public String key;
	/** 本地缓存的文件名 */
	public String name;
	/** 下载完成后是否播放 */
	public boolean isPlayer;
	public AudioFactory.AudioEnviroment type;
	/**
	 * Reached only through its setter and getter. It stays null until the setter is called, so
	 * users must check before calling it.
	 */
	private onPlayerAudioEventLisenter playerListener;

	public void setOnPlayerAudioEventLisenter(onPlayerAudioEventLisenter item) {
		playerListener = item;
	}

	public onPlayerAudioEventLisenter getOnPlayerAudioEventLisenter() {
		return playerListener;
	}
}
