/*
 * Protostuff message carrying a list of MobileAppAddFriendItem entries under field 1; toString
 * prints the list, or null when it was never set.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppAddFriendItem;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppAddFriendMsgListRsp {
    @Tag(1)
    public List<MobileAppAddFriendItem> msgs;

    @Override
    public String toString() {
        return "MobileAppAddFriendMsgListRsp{" +
                "msgs=" + msgs +
                '}';
    }
}
