/*
 * Describes a chat group: integer id, GBK name bytes, a creater entry and member entries under
 * protostuff tags 1 to 4.
 */
package com.braredex.chat.socket.data.entry.chat;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

public class MobileAppGroup {

    @Tag(1)
    public int groupid;
    @Tag(2)
    public byte[] name;
    @Tag(3)
    public MobileAppUserEntry creater;
    @Tag(4)
    public List<MobileAppUserEntry> users;

    /**
     * The name prints as raw byte values, so bytes 65 and 66 give [65, 66], while getShowName
     * decodes them to AB.
     */
    @Override
    public String toString() {
        return "MobileAppGroup{" +
                "groupid=" + StreamUtils.getUnsignedInt(groupid) +
                ", name=" + Arrays.toString(name) +
                ", creater=" + creater +
                ", users=" + users +
                '}';
    }

    /**
     * Only null is special-cased, since an empty array decodes to an empty string anyway.
     */
    public String getShowName(){
        return name == null   ? "" : new String(name, Charset.forName("gbk"));
    }
}
