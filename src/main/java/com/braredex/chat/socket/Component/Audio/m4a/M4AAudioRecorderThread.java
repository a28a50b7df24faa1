package com.braredex.chat.socket.Component.Audio.m4a;

import com.braredex.chat.socket.Component.Audio.Interface.onRecorderAudioInfoBack;

/**
 * 多媒体(m4a)语音的录音线程：录音交给 GVoice 后，线程只在 AudioFactory 的生命周期内待命，destory 时结束
 */
public class M4AAudioRecorderThread extends Thread {

	private final Object lock = new Object();
	private boolean isRun = true;
	protected onRecorderAudioInfoBack recorderListener;

	public M4AAudioRecorderThread() {
		setDaemon(true);
	}

	public void setOnRecorderAudioInfoBack(onRecorderAudioInfoBack item) {
		recorderListener = item;
	}

	@Override
	public void run() {
		synchronized (lock) {
			while (isRun) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public void destory() {
		synchronized (lock) {
			isRun = false;
			lock.notifyAll();
		}
	}
}
