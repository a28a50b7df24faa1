/*
 * Protostuff message wrapping one MobileAppUserInfo under field 1, which toString prints, or null
 * when unset.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppUserInfo;

import io.protostuff.Tag;

public class MobileAppUserInfoRsp {
    @Tag(1)
    public MobileAppUserInfo user;

    @Override
    public String toString() {
        return "MobileAppUserInfoRsp{" +
                "user=" + user +
                '}';
    }
}
