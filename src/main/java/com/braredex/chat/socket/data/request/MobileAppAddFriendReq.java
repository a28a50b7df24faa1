/*
 * Protostuff request carrying one MobileAppUserEntry at tag 1, the target of a friend request.
 */
package com.braredex.chat.socket.data.request;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppAddFriendReq {
    /**
     * 用户信息
     */
    @Tag(1)
    public MobileAppUserEntry user;
}
