/*
 * Plays one voice clip at a time. playerAudio stops any current clip, writes the bytes to a fixed
 * file in the cache directory, and plays that file through MediaPlayer on the voice-call stream.
 * The key and listener of the playing clip are held alongside mPlayer. finish is the one place
 * that releases the player, clears both and fires the end or fail callback. Every entry point is
 * synchronized, so a stop and a completion cannot both report the same clip.
 */
package com.braredex.chat.socket.Component.Audio.Player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.Log.BnLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * spx语音的播放：数据写入缓存目录的临时文件后用 MediaPlayer 播放，同时只播放一条
 */
public class AudioPlayerTool {
	private static final String TAG = "AudioPlayerTool";

	private static AudioPlayerTool sInst;
	private final Context mContext;
	private MediaPlayer mPlayer;
	private String mKey;
	private onPlayerAudioEventLisenter mListener;

	private final String mFileName;

	private AudioPlayerTool(Context context) {
		this(context, "spx_player.spx");
	}

	protected AudioPlayerTool(Context context, String fileName) {
		mContext = context;
		mFileName = fileName;
	}

	public static AudioPlayerTool newInstance(Context context) {
		if (sInst == null) {
			sInst = new AudioPlayerTool(context);
		}
		return sInst;
	}

	public void init() {
	}

	public synchronized void playerAudio(byte[] bytes, onPlayerAudioEventLisenter listener, final String key) {
		// Stopping first reports onEndAudioPlayer to the previous clip's listener, before its key
		// is replaced. It also frees the shared file for overwriting.
		stopAudio();
		if (bytes == null || bytes.length == 0) {
			if (listener != null) {
				listener.onFailAudioPlayer(key);
			}
			return;
		}
		mKey = key;
		mListener = listener;
		try {
			File file = new File(mContext.getCacheDir(), mFileName);
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
			final MediaPlayer player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finish(mp, false);
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					finish(mp, true);
					return true;
				}
			});
			player.prepare();
			player.start();
			// mPlayer is set only after start succeeds. A throw in write, prepare or start leaves
			// it null, and the catch reports the failure instead of finish.
			mPlayer = player;
			if (listener != null) {
				listener.onStartAudioPlayer(key);
			}
		} catch (Exception e) {
			BnLog.exception(TAG, e);
			mKey = null;
			mListener = null;
			if (listener != null) {
				listener.onFailAudioPlayer(key);
			}
		}
	}

	private synchronized void finish(MediaPlayer mp, boolean isFail) {
		// Callbacks from a player that was already stopped or replaced are ignored, so each clip
		// reports at most once.
		if (mp != mPlayer) {
			return;
		}
		mp.release();
		mPlayer = null;
		// The listener and key are copied and cleared before the callback. A listener that starts
		// a new clip from inside its callback therefore does not have that clip's state wiped
		// afterwards.
		onPlayerAudioEventLisenter listener = mListener;
		String key = mKey;
		mListener = null;
		mKey = null;
		if (listener != null) {
			if (isFail) {
				listener.onFailAudioPlayer(key);
			} else {
				listener.onEndAudioPlayer(key);
			}
		}
	}

	/**
	 * 停止当前的播放，回调 onEndAudioPlayer
	 */
	public synchronized void stopAudio() {
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (Exception e) {
				BnLog.exception(TAG, e);
			}
			finish(mPlayer, false);
		}
	}

	public void destroy() {
		stopAudio();
	}
}
