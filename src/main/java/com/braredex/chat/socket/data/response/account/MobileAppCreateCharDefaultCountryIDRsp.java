/*
 * Protostuff message pairing a zoneid with a countryid as two int fields under tags 1 and 2, both
 * printed by toString.
 */
package com.braredex.chat.socket.data.response.account;

import io.protostuff.Tag;

public class MobileAppCreateCharDefaultCountryIDRsp {
    @Tag(1)
    public int zoneid;
    @Tag(2)
    public int countryid;

    @Override
    public String toString() {
        return "MobileAppCreateCharDefaultCountryIDRsp{" +
                "zoneid=" + zoneid +
                ", countryid=" + countryid +
                '}';
    }
}
