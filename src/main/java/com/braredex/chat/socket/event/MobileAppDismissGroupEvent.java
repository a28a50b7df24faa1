package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppDismissGroupEvent</p>
 * <p>Description: 解散聊天群事件</p>
 */

public class MobileAppDismissGroupEvent {
}
