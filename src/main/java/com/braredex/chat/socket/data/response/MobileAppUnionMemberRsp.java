/*
 * Protostuff message with the same three fields and tags as MobileAppSeptMemberRsp: a
 * MobileAppSeptEntry, a creater entry and a member list. Only the class name and toString label
 * differ.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppSeptEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppUnionMemberRsp {
    @Tag(1)
    public MobileAppSeptEntry entry;
    @Tag(2)
    public MobileAppUserEntry creater;
    @Tag(3)
    public List<MobileAppUserEntry> members;

    @Override
    public String toString() {
        return "MobileAppUnionMemberRsp{" +
                "entry=" + entry +
                ", creater=" + creater +
                ", members=" + members +
                '}';
    }
}
