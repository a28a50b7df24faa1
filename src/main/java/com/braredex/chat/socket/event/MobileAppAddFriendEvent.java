/*
 * Wraps one friend request response so it can be posted as an event; the response is stored as
 * passed.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.response.MobileAppAddFriendRsp;

/**
 * <p>Title: MobileAppAddFriendEvent</p>
 * <p>Description: 添加好友申请消息的事件</p>
 */
public class MobileAppAddFriendEvent {
    public MobileAppAddFriendRsp rsp;

    public MobileAppAddFriendEvent(MobileAppAddFriendRsp response) {
        rsp = response;
    }
}
