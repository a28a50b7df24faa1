package com.braredex.chat.socket.event;

/**
 * <p>Title: MobileAppGroupMemberChangeMsgEvent</p>
 * <p>Description: 群成员变更消息事件</p>
 */

public class MobileAppGroupMemberChangeMsgEvent {
}
