/*
 * Wraps a chat friend list response as an event; the public field keeps the same response object
 * passed in.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.response.MobileAppFriendListRsp;

/**
 * <p>Title: MobileAppFriendListEvent</p>
 * <p>Description: 聊天消息好友列表的事件</p>
 */
public class MobileAppFriendListEvent {
    public MobileAppFriendListRsp friendListRsp;

    public MobileAppFriendListEvent(MobileAppFriendListRsp rsp) {
        this.friendListRsp = rsp;
    }
}
