/*
 * Carries a user entry and an integer action under protostuff tags 1 and 2.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

public class MobileAppAddFriendRetMsg {
    @Tag(1)
    public MobileAppUserEntry user;
    @Tag(2)
    public int action;
}
