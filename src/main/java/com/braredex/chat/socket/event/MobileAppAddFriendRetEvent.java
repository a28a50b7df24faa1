/*
 * Wraps the reply to a friend request as an event; the constructor stores the given response as it
 * is.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.response.MobileAppAddFriendRetRsp;

/**
 * <p>Title: MobileAppAddFriendRetEvent</p>
 * <p>Description: 添加好友申请返回消息的事件</p>
 */
public class MobileAppAddFriendRetEvent {
    public MobileAppAddFriendRetRsp rsp;

    public MobileAppAddFriendRetEvent(MobileAppAddFriendRetRsp response) {
        rsp = response;
    }
}
