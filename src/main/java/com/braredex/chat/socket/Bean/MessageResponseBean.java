/*
 * Carries a message receipt: the type of acknowledgement, the messages and notifications it
 * covers, the sender and group ids. isReceipt sorts status codes into receipts and non-receipts.
 */
package com.braredex.chat.socket.Bean;

import java.util.LinkedList;

/**
 * 说明 ：消息回执对象
 */
public class MessageResponseBean extends BaseInfo {
	private static final long		serialVersionUID	= 1L;
	public static final int			OKRevocationMessage	= -1;
	public static final int			OKReceiveMessage	= 1;
	public static final int			OKReadSingleMessage	= 2;
	public static final int			OKReadAllMessage	= 3;
	public LinkedList<MessageChat>	info;
	public int						okType;													// 1接收成功2单条阅读3多条阅读
	public UserInfo					userInfo;
	public String					msgId;
	public int						msgResponseType;										// 消息回执类型
	public String					groupId;												// 群ID
	public LinkedList<SystemNotify> notify;
	public String					original_read_sender;									// 原始发送消息人

	/**
	 * True for codes 1, 2 and 3; OKRevocationMessage (-1) and any other value give false, so
	 * isReceipt(-1) returns false.
	 */
	public static final boolean isReceipt(int state) {

		boolean flag = false;

		switch (state) {
			case OKReadSingleMessage:
			case OKReadAllMessage:
			case OKReceiveMessage:
				flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

}
