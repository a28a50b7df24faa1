/*
 * Wraps one user entry under protostuff tag 1, and toString prints it, or null when it is unset.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

public class MobileAppAddFriendMsg {

    @Override
    public String toString() {
        return "MobileAppAddFriendMsg{" +
                "user=" + user +
                '}';
    }

    @Tag(1)
    public MobileAppUserEntry user;
}
