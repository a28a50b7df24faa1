/*
 * Protostuff request carrying one MobileAppUserEntry at tag 1. toString delegates to that entry's
 * string form and prints null when it is unset.
 */
package com.braredex.chat.socket.data.request;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppUserInfoReq {
    /**
     * 用户信息
     */
    @Tag(1)
    public MobileAppUserEntry user;

    @Override
    public String toString() {
        return "MobileAppUserInfoReq{" +
                "user=" + user +
                '}';
    }
}
