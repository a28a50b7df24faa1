/*
 * Callbacks a message file upload reports through: a start, byte-count progress updates through
 * upBufferd, and a cancel, each carrying the message.
 */
package com.braredex.chat.socket.Bean.Interface;

import com.braredex.chat.socket.Bean.MessageChat;

/**
 * 说明 ：消息文件上传的过程回调
 */
public interface onUploadStreamEventLisenter {

	void onStart(MessageChat messageChat);

	/**
	 * @param now 已上传的字节数
	 * @param progress 本次上传的字节数
	 * @param total 总字节数
	 */
	void upBufferd(MessageChat messageChat, long now, long progress, long total);

	void onCancel(MessageChat messageChat);
}
