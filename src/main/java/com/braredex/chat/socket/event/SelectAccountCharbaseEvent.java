package com.braredex.chat.socket.event;

/**
 * <p>Title: SelectAccountCharbaseEvent</p>
 * <p>Description: 线下服选择acc返回信息的事件</p>
 */
public class SelectAccountCharbaseEvent {
}
