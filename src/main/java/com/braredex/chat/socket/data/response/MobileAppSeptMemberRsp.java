/*
 * Protostuff message with a MobileAppSeptEntry, the MobileAppUserEntry kept as creater, and a list
 * of member entries under fields 1 to 3; its layout matches MobileAppUnionMemberRsp field for
 * field.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppSeptEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppSeptMemberRsp {
    @Tag(1)
    public MobileAppSeptEntry entry;
    @Tag(2)
    public MobileAppUserEntry creater;
    @Tag(3)
    public List<MobileAppUserEntry> members;

    @Override
    public String toString() {
        return "MobileAppSeptMemberRsp{" +
                "entry=" + entry +
                ", creater=" + creater +
                ", members=" + members +
                '}';
    }
}
