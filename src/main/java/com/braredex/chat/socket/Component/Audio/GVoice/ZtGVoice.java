/*
 * Configures a GVoice instance on construction and routes its recorder events to one
 * onRecorderAudioInfoBack receiver, while player, upload, download and converter events are only
 * logged. The constructor registers the five listener objects held in fields; field initializers
 * run before the constructor body, so they already exist when initZTGVoice passes them. The
 * receiver is set separately through setOnRecorderAudioInfoBack, and every recorder callback
 * null-checks it, so events before it is set are only logged. Start, stop, error, time-up and
 * volume each map to onStartRecorder, onEndRecorder or onDoingRecorder.
 */
package com.braredex.chat.socket.Component.Audio.GVoice;

import android.app.Activity;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.voice.GVoice;
import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;
import com.galbevel.sdk.gcloud.voice.listener.IPlayerListener;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;
import com.braredex.chat.socket.Component.Audio.AudioData;
import com.braredex.chat.socket.Component.Audio.Interface.onRecorderAudioInfoBack;

public class ZtGVoice extends GVoice {
	/**
	 * Null until setOnRecorderAudioInfoBack is called; passing another value or null later
	 * replaces it.
	 */
	private onRecorderAudioInfoBack recorderInfoListener;

	public ZtGVoice(Activity activity) {
		initZTGVoice(activity);
	}

	/**
	 * Runs from the constructor, so every ZtGVoice is initialized with its listeners attached
	 * before it is returned.
	 */
	private void initZTGVoice(Activity act) {
		String httpServer = "http://voiceconf.example/voiceWeb/getconf.php";
		this.setHttpServer(httpServer);
		int appId = 0;
		int APP_TYPE = 100;
		long openId = 0;
		String testAppKey = "YOUR_APP_KEY";
		String testOpenKey = "YOUR_OPEN_KEY";
		this.initialize(act, appId, APP_TYPE, openId, testAppKey, testOpenKey);

		// 关闭SDK Log输出
		this.setLogDebug(false);

		this.setRecordMaxTime(60);
		this.setRecordMinTime(0.5f);

		/**
		 * 设置播放回调接口,开始解码、停止、暂停、播放完成
		 */
		this.setPlayerListener(playerListener);
		/**
		 * 设置录音回调接口,开始录音、停止、音量回调
		 */
		this.setRecorderListener(recordListener);
		/**
		 * 设置上传录音文件回调接口
		 */
		this.setUploaderListener(uploadListener);
		/**
		 * 设置下载录音文件回调接口
		 */
		this.setDownloaderListener(downloadListener);
		/**
		 * 设置语音转换回调接口
		 */
		this.setConverterListener(converterListener);
	}

	/**
	 * Only this listener forwards events outward; the other four registered listeners just write
	 * to GCloudLog.
	 */
	IRecorderListener recordListener = new IRecorderListener() {
		/**
		 * 开始录音
		 */
		@Override
		public void onStart() {
			GCloudLog.d("开始录音");
			if (recorderInfoListener != null) {
				recorderInfoListener.onStartRecorder();
			}
		}

		/**
		 * 停止录音
		 * 
		 * @param fileDuration
		 *            文件时长
		 * @param filePath
		 *            录音文件路径
		 */
		@Override
		public void onStop(float fileDuration, String filePath) {
			GCloudLog.w("录音结束," + "录音总时间:" + fileDuration + ", file = " + filePath);
			if (recorderInfoListener != null) {
				AudioData data = new AudioData();
				data.file = filePath;
				// The float duration is truncated by the cast, so 3.8 becomes 3.
				data.setTime((int) fileDuration);
				recorderInfoListener.onEndRecorder(data);

			}

		}

		/**
		 * 录音出错
		 */
		@Override
		public void onError(String errorMessage) {
			GCloudLog.e("录音出错:" + errorMessage);
			if (recorderInfoListener != null) {
				AudioData data = new AudioData();
				// Errors and time-ups reuse onEndRecorder: the AudioData carries the message in
				// key and no file is set here, whereas a normal stop sets file and duration but
				// not key.
				data.key = "录音出错";
				recorderInfoListener.onEndRecorder(data);
			}
		}

		/**
		 * 录音时间剩余回调
		 * 
		 * @param remainTime
		 *            剩余时间
		 */
		@Override
		public void onTimeRemain(float remainTime) {
			// Only logged; the receiver gets no remaining-time update.
			GCloudLog.d("距离最大录音时间剩余" + remainTime + "秒");
		}

		/**
		 * 录音超时回调
		 */
		@Override
		public void onTimeUp() {
			GCloudLog.w("录音超时");
			if (recorderInfoListener != null) {
				AudioData data = new AudioData();
				data.key = "录音超时";
				recorderInfoListener.onEndRecorder(data);
			}
		}

		/**
		 * 音量回调
		 */
		@Override
		public void onVolume(double db) {
			GCloudLog.d("录音振幅声音大小：" + db);
			if (recorderInfoListener != null) {
				// Scales the reported value by 6 and rounds to the nearest int, so 0.5 gives 3 and
				// 1.2 gives 7; the second argument is always 1.
				int level = (int) Math.round(db * 6);
				recorderInfoListener.onDoingRecorder(level, 1);
			}
		}
	};

	IUploaderListener uploadListener = new IUploaderListener() {
		/**
		 * 上传成功
		 * 
		 * @param filePath
		 *            上传的文件路径
		 * @param fileID
		 *            上传时返回的fileID
		 */
		@Override
		public void onSuccess(String filePath, String fileID) {
			GCloudLog.w(filePath + "发送成功，得到语音文件url=" + fileID);
		}

		/**
		 * 上传失败
		 * 
		 * @param filePath
		 *            上传的文件路径
		 */
		@Override
		public void onFailed(String filePath, int errorCode, String errorMessage) {
			GCloudLog.e(filePath + "发送失败:" + errorMessage);
		}

		/**
		 * 上传进度
		 * 
		 * @param filePath
		 *            上传的文件路径
		 * @param percent
		 *            完成的进度，取值范围[0,1]
		 */
		@Override
		public void onProgress(String filePath, float percent) {
			// percent lies in [0,1], so multiplying by 100 logs a percentage against a fixed total
			// of 100.
			GCloudLog.d("正在上传：进度 = " + (percent * 100) + "  总进度 = " + (100));
		}

		// Status and cancel events are ignored.
		@Override
		public void onStatus(String arg0, int arg1) {

		}

		@Override
		public void onCancel(String arg0) {
		}
	};

	/**
	 * Playback events are logged only; nothing reaches recorderInfoListener or any other caller.
	 */
	IPlayerListener playerListener = new IPlayerListener() {

		/**
		 * 播放开始
		 */
		@Override
		public void onStart() {
			GCloudLog.d("play onStart");
		}

		/**
		 * 播放暂停
		 */
		@Override
		public void onPause() {
			GCloudLog.d("play onPause");
		}

		/**
		 * 播放恢复
		 */
		@Override
		public void onResume() {
			GCloudLog.d("play onResume");
		}

		/**
		 * 播放停止
		 */
		@Override
		public void onStop() {
			GCloudLog.d("play onStop");
		}

		/**
		 * 播放完成
		 */
		@Override
		public void onCompleted() {
			GCloudLog.w("playCallBack onCompleted");
		}

		/**
		 * 播放错误
		 */
		@Override
		public void onError(String errorMessage) {
			GCloudLog.e(errorMessage);
		}

	};

	/**
	 * Download results, including the returned file path, are logged and not passed on.
	 */
	IDownloaderListener downloadListener = new IDownloaderListener() {
		/**
		 * 下载成功
		 * 
		 * @param fileID
		 *            下载的fileID
		 * @param filePath
		 *            下载的文件路径
		 */
		@Override
		public void onSuccess(String fileID, String filePath) {
			GCloudLog.w("下载成功" + "url=" + fileID + " file=" + filePath);
		}

		/**
		 * 下载失败
		 * 
		 * @param fileID
		 *            下载的fileID
		 */
		@Override
		public void onFailed(String fileID, int errorCode, String errorMessage) {
			GCloudLog.e("语音:" + fileID + " " + "下载录音失败--" + errorMessage);
		}

		/**
		 * 下载进度
		 * 
		 * @param fileID
		 *            下载的fileID
		 * @param percent
		 *            完成的进度，取值范围[0,1]
		 */
		@Override
		public void onProgress(String fileID, float percent) {
			GCloudLog.d("下载进度，percent = " + percent);
		}

		@Override
		public void onStatus(String arg0, int arg1) {

		}

		@Override
		public void onCancel(String arg0) {
		}
	};

	/**
	 * Conversion results are written to the log only; the result text is not handed to callers.
	 */
	IConverterListener converterListener = new IConverterListener() {
		@Override
		public void onError(String fileID, String errorMessage) {
			GCloudLog.e("语音:" + fileID + " " + "转换失败:" + errorMessage);
		}

		@Override
		public void onSuccess(String fileID, String result) {
			GCloudLog.w("语音:" + fileID + " " + "转换完成, " + "result:" + result);
		}
	};

	/**
	 * Replaces the single receiver; only one can be attached at a time.
	 */
	public void setOnRecorderAudioInfoBack(onRecorderAudioInfoBack item) {
		recorderInfoListener = item;
	}
}
