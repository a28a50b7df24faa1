package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppGroupListEvent</p>
 * <p>Description: 我的聊天群组列表信息消息事件</p>
 */

public class MobileAppGroupListEvent {
}
