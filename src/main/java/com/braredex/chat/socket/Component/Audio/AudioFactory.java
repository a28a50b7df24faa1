/*
 * Process-wide audio hub that owns an SPX and an M4A player and recorder thread. It routes
 * playback by AudioEnviroment and routes recording through an optional ZtGVoice. newInstance
 * creates the single instance and wires everything once, and init starts the threads and players.
 * destroy tears them down and clears the static instance, so the next newInstance builds a new
 * one. Recorder events from both threads pass through one internal listener to whichever callback
 * was set last.
 */
package com.braredex.chat.socket.Component.Audio;

import android.content.Context;
import android.media.AudioManager;

import com.braredex.chat.socket.Component.Audio.GVoice.ZtGVoice;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.Component.Audio.Interface.onRecorderAudioInfoBack;
import com.braredex.chat.socket.Component.Audio.Player.AudioPlayerTool;
import com.braredex.chat.socket.Component.Audio.Thread.AudioRecorderThread;
import com.braredex.chat.socket.Component.Audio.m4a.M4AAudioPlayerTool;
import com.braredex.chat.socket.Component.Audio.m4a.M4AAudioRecorderThread;
import com.braredex.chat.socket.Log.BnLog;

public class AudioFactory {

	private static final String TAG = AudioFactory.class.getName();

	public enum AudioEnviroment {
		SPX, M4A
	}

	/**
	 * Guards init so the threads and players are started at most once until destroy resets it.
	 */
	private boolean isRun;

	/**
	 * Set on start and cleared on stop, so repeated start calls do not restart ZtGVoice recording.
	 */
	private boolean isRecording;

	private static AudioFactory mAudioFactory;

	private AudioPlayerTool mAudioPlayerTool;

	private M4AAudioPlayerTool m4aAudioPlayerTool;// 播放多媒体语音

	private AudioRecorderThread mAudioRecordThread;

	private M4AAudioRecorderThread m4aAudioRecordThread;// 多媒体语音

	private Context mContext;

	private onRecorderAudioInfoBack recorderInfoListener;

	private AudioEnviroment audio_type = AudioEnviroment.M4A;

	public static AudioFactory newInstance(Context context) {
		// The context is used only on the first call; later calls return the existing instance and
		// ignore the argument.
		if (mAudioFactory == null) {
			mAudioFactory = new AudioFactory();
			mAudioFactory.setContext(context);
		}

		return mAudioFactory;
	}

	private void setContext(Context item) {
		mContext = item;
		onInit();
	}

	private void onInit() {
		mAudioPlayerTool = AudioPlayerTool.newInstance(mContext);
		m4aAudioPlayerTool = M4AAudioPlayerTool.newInstance(mContext);
		mAudioRecordThread = new AudioRecorderThread();
		m4aAudioRecordThread = new M4AAudioRecorderThread();
		openSpeakerPhone();

		// Both threads report to the internal forwarding listener, so the external callback can be
		// replaced later without re-registering.
		m4aAudioRecordThread.setOnRecorderAudioInfoBack(onRecorderAudioInfoBack);
		mAudioRecordThread.setOnRecorderAudioInfoBack(onRecorderAudioInfoBack);
	}
	
	public void init(){
		if (isRun) {
			BnLog.d(TAG, "audioFactory is running");
		}else {
			isRun = true;
			// recoder
			mAudioRecordThread.start();
			m4aAudioRecordThread.start();
			// player
			mAudioPlayerTool.init();
			m4aAudioPlayerTool.init();
		}
	}

	private ZtGVoice mGVoice;
	/**
	 * Starts everything first, then stores gVoice. It does not hand the current recorder callback
	 * to gVoice, so that callback must be set again after this call for gVoice to receive it.
	 */
	public void init(ZtGVoice gVoice) {
		init();
		mGVoice = gVoice;
	}

	public void resetGVoice() {
		mGVoice = null;
	}

	// 打开扬声器
	private void openSpeakerPhone() {

		try {
			AudioManager audioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// Switches to in-call mode. Only if the speaker was off does it turn the speaker on
			// and raise voice-call volume to its maximum; flag 0 shows no volume UI. Errors are
			// printed and ignored.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager
								.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开始录音<br>
	 * 
	 */
	public void startRecorderAudio() {
		if (!isRecording) {
			isRecording = true;
			// isRecording becomes true even without a gVoice, so recording stays flagged until
			// stopRecoderAudio is called.
			if (mGVoice != null) {
				mGVoice.startRecord();
			}
		}

	}

	/**
	 * 停止录音
	 */
	public void stopRecoderAudio() {
		isRecording = false;
		if (mGVoice != null && mGVoice.isRecording()) {
			mGVoice.stopRecord();
		}

	}

	/**
	 * 开始播放音乐
	 */
	public void startPlayerAudio(AudioEnviroment envi, byte[] bytes,
			onPlayerAudioEventLisenter item, String key) {
		// SPX goes to the SPX player; every other value, including null, goes to the M4A player.
		if (envi == AudioEnviroment.SPX) {
			mAudioPlayerTool.playerAudio(bytes, item, key);
		} else {
			m4aAudioPlayerTool.playerAudio(bytes, item, key);
		}
	}

	/**
	 * 停止播放音乐
	 */
	public void stopPlayerAudio(AudioEnviroment envi) {

		if (envi == AudioEnviroment.SPX) {
			mAudioPlayerTool.stopAudio();
		} else {
			m4aAudioPlayerTool.stopAudio();
		}
	}

	public void stopPlayerAudio() {

		mAudioPlayerTool.stopAudio();

		m4aAudioPlayerTool.stopAudio();
	}

	/**
	 * 销毁
	 */
	public void destroy() {

		isRun = false;

		mAudioFactory = null;

		mAudioRecordThread.destory();
		mAudioPlayerTool.destroy();

		m4aAudioRecordThread.destory();
		m4aAudioPlayerTool.destroy();

	}

	/**
	 * 录音监听
	 */
	onRecorderAudioInfoBack onRecorderAudioInfoBack = new onRecorderAudioInfoBack() {

		@Override
		public void onEndRecorder(AudioData data) {
			if (recorderInfoListener != null)
				recorderInfoListener.onEndRecorder(data);
		}

		@Override
		public void onStartRecorder() {
			if (recorderInfoListener != null)
				recorderInfoListener.onStartRecorder();
		}

		@Override
		public void onDoingRecorder(int level, final int time) {
			if (recorderInfoListener != null)
				recorderInfoListener.onDoingRecorder(level, time);

		}
	};

	/**
	 * 设置录音回调
	 * 
	 * @param item
	 */
	public void setOnRecorderAudioInfoBack(onRecorderAudioInfoBack item) {
		recorderInfoListener = item;
		if (mGVoice != null)
			mGVoice.setOnRecorderAudioInfoBack(item);
	}

	public AudioEnviroment getAudioType() {
		return audio_type;
	}

	/**
	 * The stored type is not read by the play or stop methods, which take the format as an
	 * argument.
	 */
	public void setAudioType(AudioEnviroment audioType) {
		this.audio_type = audioType;
	}

}
