/*
 * Carries a user entry and an integer op under protostuff tags 1 and 2.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

public class MobileAppUpdateFriendMsg {
    @Tag(1)
    public MobileAppUserEntry user;
    @Tag(2)
    public int op;
}
