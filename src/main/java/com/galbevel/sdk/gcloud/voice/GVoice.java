/*
 * Adds voice recording on top of GCloud. startRecord checks the state, then creates an AMR file
 * path in the GCloud directory and starts a MediaRecorder. It then schedules a ticker on the main
 * looper every 200 ms. The ticker reports volume and remaining time, and it ends the recording
 * when the maximum time runs out. stopRecord, or a timeout, releases the recorder through
 * releaseRecorder, which also clears the recording flag and removes the ticker. stopRecord then
 * reports the file or an error. The recording flag, recorder and recordFile are shared by all of
 * these and only make sense together.
 */
package com.galbevel.sdk.gcloud.voice;

import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galbevel.sdk.gcloud.GCloud;
import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.upload.core.FileNameGenerretor;
import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;
import com.galbevel.sdk.gcloud.voice.listener.IPlayerListener;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;
import com.galbevel.sdk.utils.GFileUtils;

/**
 * 语音：在 GCloud 的上传下载之上加录音。录音文件（amr）写在 GCloud 目录里，录完由
 * onStop 给出路径，再用 uploadFile 上传。没有麦克风的设备上 startRecord 通过 onError 报告。
 */
public class GVoice extends GCloud {

	// 音量回调间隔（毫秒）
	private static final int TICK_INTERVAL = 200;
	// 剩余不到这么多秒时开始回调 onTimeRemain
	private static final float REMAIN_WARN_TIME = 10f;

	/**
	 * The player and converter listeners are stored here, but only the recorder listener is called
	 * in this class.
	 */
	private IRecorderListener recorderListener = null;
	private IPlayerListener playerListener = null;
	private IConverterListener converterListener = null;

	private int recordMaxTime = 60;
	private float recordMinTime = 1f;

	private MediaRecorder recorder = null;
	private String recordFile = null;
	private long recordStartTime = 0;
	private volatile boolean recording = false;
	private int lastRemain = -1;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 录音中定时回调音量和剩余时间，到最大时间停止录音 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			// With a 60 s maximum and 52.3 s elapsed, remain is 7.7, which is within the 10 s
			// warning.
			float remain = recordMaxTime - getRecordTime();
			if (remain <= 0) {
				GCloudLog.w("录音超时");
				// Also clears the recording flag, so stopRecord does nothing afterwards and onStop
				// is never sent for this file.
				releaseRecorder();
				// 超时的录音不发送
				GFileUtils.deleteFile(recordFile);
				if (recorderListener != null) {
					recorderListener.onTimeUp();
				}
				return;
			}
			if (recorderListener != null) {
				// getMaxAmplitude gives the peak since the previous call, from 0 to 32767.
				// Dividing by 32767 maps it to 0 to 1; for example, 16383 gives about 0.5.
				recorderListener.onVolume(recorder.getMaxAmplitude() / 32767.0);
				// Ticks every 200 ms would warn five times a second. Comparing whole seconds sends
				// one warning each time the integer part changes, for example at 9, 8 and 7.
				if (remain <= REMAIN_WARN_TIME && (int) remain != lastRemain) {
					lastRemain = (int) remain;
					recorderListener.onTimeRemain(remain);
				}
			}
			// The ticker reschedules itself only while recording and time remains. releaseRecorder
			// removes any pending run.
			handler.postDelayed(this, TICK_INTERVAL);
		}
	};

	/** 最大录音时间（秒） */
	public void setRecordMaxTime(int seconds) {
		this.recordMaxTime = seconds;
	}

	/** 最短录音时间（秒），短于它的录音报错并删除 */
	public void setRecordMinTime(float seconds) {
		this.recordMinTime = seconds;
	}

	public void setRecorderListener(IRecorderListener listener) {
		this.recorderListener = listener;
	}

	public void setPlayerListener(IPlayerListener listener) {
		this.playerListener = listener;
	}

	public void setConverterListener(IConverterListener listener) {
		this.converterListener = listener;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * 开始录音。需要先 initialize（录音文件放在 GCloud 目录）。
	 */
	public void startRecord() {
		// A second start while recording is reported as an error instead of replacing the active
		// recorder.
		if (recording) {
			onRecordError("已经在录制中");
			return;
		}
		// context comes from GCloud and is null until it is set there.
		if (context == null
				|| !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
			onRecordError("没有找到录音设备");
			return;
		}
		// The file name comes from FileNameGenerretor, so each recording gets a new name in the
		// GCloud directory.
		recordFile = getGCLOUD_DIR() + FileNameGenerretor.getInstance().create() + ".amr";
		MediaRecorder mr = new MediaRecorder();
		try {
			mr.setAudioSource(MediaRecorder.AudioSource.MIC);
			mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mr.setOutputFile(recordFile);
			mr.prepare();
			mr.start();
		} catch (Exception e) {
			// 没有权限或设备被占用
			GCloudLog.e("录音设备准备未完成", e);
			// On failure, the recorder is released, the partial file is deleted, and none of the
			// recording fields are changed.
			mr.release();
			GFileUtils.deleteFile(recordFile);
			onRecordError("录音设备准备未完成");
			return;
		}
		// The shared fields are set only after start succeeds, so the ticker and stopRecord never
		// see a recorder that was not started.
		recorder = mr;
		recordStartTime = SystemClock.elapsedRealtime();
		// Reset so the first warning of this recording fires even if the last recording stopped at
		// the same second.
		lastRemain = -1;
		recording = true;
		GCloudLog.d("开始录音：" + recordFile);
		if (recorderListener != null) {
			recorderListener.onStart();
		}
		handler.postDelayed(ticker, TICK_INTERVAL);
	}

	/**
	 * 停止录音，成功时 onStop 给出时长和文件路径。
	 */
	public void stopRecord() {
		if (!recording) {
			return;
		}
		// Measured before release, so the time spent stopping the recorder is not counted.
		float duration = getRecordTime();
		// MediaRecorder.stop throws when no valid audio was captured; in that case the file is
		// discarded.
		if (!releaseRecorder()) {
			GFileUtils.deleteFile(recordFile);
			onRecordError("录音错误");
			return;
		}
		// With the default minimum of 1 s, a 0.6 s recording is deleted and reported as too short.
		if (duration < recordMinTime) {
			GFileUtils.deleteFile(recordFile);
			onRecordError("录音时间太短");
			return;
		}
		GCloudLog.d("录音结束：" + recordFile + "，时长" + duration);
		if (recorderListener != null) {
			recorderListener.onStop(duration, recordFile);
		}
	}

	private float getRecordTime() {
		return (SystemClock.elapsedRealtime() - recordStartTime) / 1000f;
	}

	/** 停止并释放录音设备，stop 失败（没有录到数据）返回false */
	private boolean releaseRecorder() {
		// Cleared first, so a ticker that is already queued returns immediately.
		recording = false;
		handler.removeCallbacks(ticker);
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			stopped = false;
		}
		// Called even when stop failed, so the device is always freed.
		recorder.release();
		recorder = null;
		return stopped;
	}

	private void onRecordError(String msg) {
		GCloudLog.e(msg);
		if (recorderListener != null) {
			recorderListener.onError(msg);
		}
	}
}
