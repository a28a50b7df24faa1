package com.braredex.chat.socket.Component.Audio.m4a;

import com.braredex.chat.socket.Component.Audio.Thread.AudioRecorderThread;

/**
 * 多媒体(m4a)语音的录音线程：与spx相同，录音交给 GVoice
 */
public class M4AAudioRecorderThread extends AudioRecorderThread {
}
