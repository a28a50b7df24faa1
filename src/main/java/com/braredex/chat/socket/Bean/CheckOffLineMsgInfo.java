/*
 * Request for offline messages. The requester is named by sendid.
 */
package com.braredex.chat.socket.Bean;

/**
 * 说明 ：获取离线消息的请求
 */
public class CheckOffLineMsgInfo extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				sendid;				// 本人ID
}
