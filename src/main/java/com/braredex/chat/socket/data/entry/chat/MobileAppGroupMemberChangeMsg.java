/*
 * Carries a group, an integer type and a list of user entries in change_users, under protostuff
 * tags 1 to 3.
 */
package com.braredex.chat.socket.data.entry.chat;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppGroupMemberChangeMsg {
    @Tag(1)
    public MobileAppGroup group;
    @Tag(2)
    public int type;
    @Tag(3)
    public List<MobileAppUserEntry> change_users;
}
