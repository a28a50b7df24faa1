/*
 * Holds a packet's length, payload bytes, source bytes and cipher choice, which starts as DES.
 */
package com.braredex.chat.socket.Bean;

/**
 * 说明 ：消息包,存放了一些消息信息头
 */
public class MessageBag {
	public static final int ENCRYPT_DES = 2;

	public static final int ENCRYPT_RC5 = 1;

	public int encrypt = ENCRYPT_DES;

	public int length;

	public byte[] data;

	public byte[] src;

	/**
	 * Both setters return this, so a choice can be chained.
	 */
	public MessageBag rc5() {
		encrypt = ENCRYPT_RC5;
		return this;
	}

	public MessageBag des() {
		encrypt = ENCRYPT_DES;
		return this;
	}
}
