/*
 * Protostuff request pairing a user entry with an action code. An unset action stays 0, which the
 * field's doc lists as agree.
 */
package com.braredex.chat.socket.data.request;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppAddFriendRetReq {
    /**
     * 用户信息
     */
    @Tag(1)
    public MobileAppUserEntry user;

    /**
     * 当前动作  0:同意 1:拒绝
     */
    @Tag(2)
    public int action;
}
