/*
 * Receipt for a message recall. It is valid only when the recalled chat is present and itself
 * valid.
 */
package com.braredex.chat.socket.Bean;

/**
 * 说明 ：消息撤销的回执
 */
public class RevocationMsg extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public MessageChat			chat;				// 被撤销的消息
	public String				errorMsg;			// 撤销失败的原因

	public boolean isValid() {
		return chat != null && chat.isValid();
	}
}
