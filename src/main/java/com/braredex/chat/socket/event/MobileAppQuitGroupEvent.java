package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppQuitGroupEvent</p>
 * <p>Description: 退出聊天群事件</p>
 */

public class MobileAppQuitGroupEvent {
}
