/*
 * Protostuff request holding a single int country id at tag 1.
 */
package com.braredex.chat.socket.data.request;

import io.protostuff.Tag;

public class MobileAppCountryInfoReq {
    /**
     * 国家ID
     */
    @Tag(1)
    public int countryid;
}
