/*
 * Wraps a union member list response as an event for list updates; the constructor keeps the given
 * response unchanged.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.response.MobileAppUnionMemberRsp;

/**
 * <p>Title: MobileAppUnionMemberEvent</p>
 * <p>Description: 联盟成员列表的更新event</p>
 */
public class MobileAppUnionMemberEvent {
    public MobileAppUnionMemberRsp rsp;

    public MobileAppUnionMemberEvent(MobileAppUnionMemberRsp response) {
        rsp = response;
    }
}
