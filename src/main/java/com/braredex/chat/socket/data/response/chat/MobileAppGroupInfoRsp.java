/*
 * Protostuff message wrapping one MobileAppGroup under field 1, which toString prints, or null
 * when unset.
 */
package com.braredex.chat.socket.data.response.chat;

import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;

import io.protostuff.Tag;

public class MobileAppGroupInfoRsp {
    @Tag(1)
    public MobileAppGroup group;

    @Override
    public String toString() {
        return "MobileAppGroupInfoRsp{" +
                "group=" + group +
                '}';
    }
}
