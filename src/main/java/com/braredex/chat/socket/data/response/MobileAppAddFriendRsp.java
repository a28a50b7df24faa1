/*
 * Protostuff message wrapping a single MobileAppUserEntry under field 1, with a toString that
 * prints it for logging.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppAddFriendRsp {
    @Tag(1)
    public MobileAppUserEntry user;

    @Override
    public String toString() {
        return "MobileAppAddFriendRsp{" +
                "user=" + user +
                '}';
    }
}
