/*
 * Protostuff request for character creation. Sex, country and zone are ints, and the name is kept
 * as raw bytes.
 */
package com.braredex.chat.socket.data.request.account;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppCreateCharReq {
    /**
     * 性别 male=1, female=0
     */
    @Tag(1)
    public int sex;

    /**
     * 阵营：0:金国、1:大宋
     */
    @Tag(2)
    public int countryid;

    @Tag(3)
    public byte[] name;

    @Tag(4)
    public int zoneid;


    @Override
    public String toString() {
        // The name is decoded as GBK only for display. A null name prints as null, and an empty
        // array prints as blank.
        String name = null;
        if (this.name != null) {
            name = new String(this.name, Charset.forName("gbk"));
        }
        return "MobileAppCreateCharReq{" +
                "sex=" + sex +
                ", countryid=" + countryid +
                ", name=" + name +
                ", zoneid=" + zoneid +
                '}';
    }
}
