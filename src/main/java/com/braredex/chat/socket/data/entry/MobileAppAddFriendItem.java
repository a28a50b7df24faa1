/*
 * Pairs a user entry with an integer status under protostuff tags 1 and 2, and toString nests the
 * entry's own toString.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

public class MobileAppAddFriendItem {
    @Tag(1)
    public MobileAppUserEntry user;
    @Tag(2)
    public int status;

    @Override
    public String toString() {
        return "MobileAppAddFriendItem{" +
                "user=" + user +
                ", status=" + status +
                '}';
    }
}
