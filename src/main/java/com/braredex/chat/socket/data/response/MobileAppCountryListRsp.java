/*
 * Protostuff message whose one field is a list of MobileAppCountryInfoRsp, so each element carries
 * its own countryid and sept list.
 */
package com.braredex.chat.socket.data.response;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppCountryListRsp {
    @Tag(1)
    public List<MobileAppCountryInfoRsp> countrys;

    @Override
    public String toString() {
        return "MobileAppCountryListRsp{" +
                "countrys=" + countrys +
                '}';
    }
}
