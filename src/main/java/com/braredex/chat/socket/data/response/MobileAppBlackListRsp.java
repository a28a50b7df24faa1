/*
 * Protostuff message carrying a list of MobileAppUserEntry members under field 1; toString prints
 * the list, or null when it was never set.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppBlackListRsp {
    @Tag(1)
    public List<MobileAppUserEntry> members;

    @Override
    public String toString() {
        return "MobileAppBlackListRsp{" +
                "members=" + members +
                '}';
    }
}
