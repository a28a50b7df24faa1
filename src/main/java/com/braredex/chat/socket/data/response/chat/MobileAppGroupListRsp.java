/*
 * Protostuff message carrying a list of MobileAppGroup under field 1; toString prints the list, or
 * null when unset.
 */
package com.braredex.chat.socket.data.response.chat;

import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppGroupListRsp {
    @Tag(1)
    public List<MobileAppGroup> groups;

    @Override
    public String toString() {
        return "MobileAppGroupListRsp{" +
                "groups=" + groups +
                '}';
    }
}
