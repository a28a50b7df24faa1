/*
 * Syncs the state of a chat message to the user's other logged-in terminals.
 */
package com.braredex.chat.socket.Bean;

/**
 * 说明 ：其他登录终端接收消息的同步
 */
public class SyncChatState extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public MessageChat			chat;
	public int					type;				// 同步的状态
}
