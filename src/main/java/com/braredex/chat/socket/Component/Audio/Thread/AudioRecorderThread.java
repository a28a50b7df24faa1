/*
 * Idle daemon thread that waits on a lock until destory clears isRun and notifies it, or until it
 * is interrupted. The thread itself records nothing.
 */
package com.braredex.chat.socket.Component.Audio.Thread;

import com.braredex.chat.socket.Component.Audio.Interface.onRecorderAudioInfoBack;

/**
 * spx语音的录音线程：录音交给 GVoice 后，线程只在 AudioFactory 的生命周期内待命，destory 时结束
 */
public class AudioRecorderThread extends Thread {

	private final Object lock = new Object();
	private boolean isRun = true;
	protected onRecorderAudioInfoBack recorderListener;

	public AudioRecorderThread() {
		// As a daemon, a thread that is never destroyed does not keep the process alive.
		setDaemon(true);
	}

	public void setOnRecorderAudioInfoBack(onRecorderAudioInfoBack item) {
		recorderListener = item;
	}

	@Override
	public void run() {
		synchronized (lock) {
			// isRun is rechecked after each wake, so a spurious wakeup does not end the thread.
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
