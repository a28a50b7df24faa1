/*
 * Protostuff message for one country: an int countryid plus a list of MobileAppSeptInfo entries,
 * with MobileAppCountryListRsp nesting instances of this class in its list.
 */
package com.braredex.chat.socket.data.response;

import com.braredex.chat.socket.data.entry.MobileAppSeptInfo;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppCountryInfoRsp {
    @Tag(1)
    public int countryid;
    @Tag(2)
    public List<MobileAppSeptInfo> sept_list;

    @Override
    public String toString() {
        return "MobileAppCountryInfoRsp{" +
                "countryid=" + countryid +
                ", sept_list=" + sept_list +
                '}';
    }
}
