/*
 * Separate playback singleton that reuses AudioPlayerTool with its own cache file. Playing an m4a
 * clip therefore neither overwrites the spx player's file nor stops its clip.
 */
package com.braredex.chat.socket.Component.Audio.m4a;

import android.content.Context;

import com.braredex.chat.socket.Component.Audio.Player.AudioPlayerTool;

/**
 * 多媒体(m4a)语音的播放：与spx相同，临时文件为 m4a，单例独立
 */
public class M4AAudioPlayerTool extends AudioPlayerTool {

	private static M4AAudioPlayerTool sInst;

	private M4AAudioPlayerTool(Context context) {
		super(context, "m4a_player.m4a");
	}

	public static M4AAudioPlayerTool newInstance(Context context) {
		if (sInst == null) {
			sInst = new M4AAudioPlayerTool(context);
		}
		return sInst;
	}
}
