/*
 * Protostuff message pairing a MobileAppUserEntry with an int action code under fields 1 and 2;
 * toString prints both, showing null for an absent user.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppAddFriendRetRsp {
    @Tag(1)
    public MobileAppUserEntry user;
    @Tag(2)
    public int action;

    @Override
    public String toString() {
        return "MobileAppAddFriendRetRsp{" +
                "user=" + user +
                ", action=" + action +
                '}';
    }
}
