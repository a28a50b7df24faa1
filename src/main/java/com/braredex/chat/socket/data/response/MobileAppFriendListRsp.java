/*
 * Protostuff message with two lists of MobileAppUserEntry, friends and zone_friends, under fields
 * 1 and 2, and a single marry entry under field 3; toString shows null for any unset field.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppFriendListRsp {
    @Tag(1)
    public List<MobileAppUserEntry> friends;
    @Tag(2)
    public List<MobileAppUserEntry> zone_friends;
    @Tag(3)
    public MobileAppUserEntry marry;

    @Override
    public String toString() {
        return "MobileAppFriendListRsp{" +
                "friends=" + friends +
                ", zone_friends=" + zone_friends +
                ", marry=" + marry +
                '}';
    }
}
