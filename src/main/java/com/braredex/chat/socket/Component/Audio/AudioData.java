/*
 * Serializable holder for one recorded clip: its bytes, file, duration, format and key.
 */
package com.braredex.chat.socket.Component.Audio;

import java.io.Serializable;

public class AudioData implements Serializable  {

	private static final long serialVersionUID = 1L;

	public byte[] mAduioBytes;
	public String file;
	private int time;
	public AudioFactory.AudioEnviroment type;
	public String key;
	
	public int getTime() {
		// Durations below 1, such as 0 or -3, are written back as 1 before being returned.
		if(time < 1)
			time = 1;
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}



	
	
}
