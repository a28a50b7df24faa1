package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppBlackListEvent</p>
 * <p>Description: 黑名单列表信息事件</p>
 */

public class MobileAppBlackListEvent {
}
