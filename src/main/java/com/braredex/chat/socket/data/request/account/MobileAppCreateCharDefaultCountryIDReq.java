/*
 * Protostuff request holding only a zone id at tag 1. toString prints it for logging.
 */
package com.braredex.chat.socket.data.request.account;

import io.protostuff.Tag;

public class MobileAppCreateCharDefaultCountryIDReq {

    @Tag(1)
    public int zoneid;


    @Override
    public String toString() {
        return "MobileAppCreateCharDefaultCountryIDReq{" +
                "zoneid=" + zoneid +
                '}';
    }
}
