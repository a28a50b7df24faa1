/*
 * Wraps a sept member list response as an event for list updates; the response is kept as given.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.response.MobileAppSeptMemberRsp;

/**
 * <p>Title: MobileAppSeptMemberEvent</p>
 * <p>Description: 帮区成员列表的更新event</p>
 */
public class MobileAppSeptMemberEvent {
    public MobileAppSeptMemberRsp rsp;

    public MobileAppSeptMemberEvent(MobileAppSeptMemberRsp response) {
        rsp = response;
    }
}
