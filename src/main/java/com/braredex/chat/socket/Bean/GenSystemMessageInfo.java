/*
 * Holds a system message's text and the time it carries.
 */
package com.braredex.chat.socket.Bean;

/**
 * 说明 ：由客户端最终生成的系统消息
 */
public class GenSystemMessageInfo extends BaseInfo {
	public long time;
	public String content;
}
