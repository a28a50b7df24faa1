/*
 * Wraps the response for an update of the friend request message list; the public field holds the
 * instance given to the constructor.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.response.MobileAppAddFriendMsgListRsp;

/**
 * <p>Title: MobileAppAddFriendMsgListEvent</p>
 * <p>Description: 添加好友申请消息列表更新的事件</p>
 */
public class MobileAppAddFriendMsgListEvent {
    public MobileAppAddFriendMsgListRsp rsp;

    public MobileAppAddFriendMsgListEvent(MobileAppAddFriendMsgListRsp response) {
        rsp = response;
    }
}
