/*
 * Pairs an integer id with GBK name bytes under protostuff tags 1 and 2, and is Serializable.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

import java.io.Serializable;
import java.nio.charset.Charset;

public class MobileAppSeptEntry implements Serializable {
    @Tag(1)
    public int id;
    @Tag(2)
    public byte[] name;

    @Override
    public String toString() {
        return "MobileAppSeptEntry{" +
                "id=" + id +
                ", name=" + (name == null ? null : new String(name, Charset.forName("gbk"))) +
                '}';
    }

    /**
     * An id of 0 hides the name here, though toString still decodes any non-null name.
     */
    public String getShowName(){
        return name == null  || name.length==0 || id == 0  ? "" : new String(name, Charset.forName("gbk"));
    }

}
