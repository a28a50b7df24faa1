/*
 * Describes a user by id, GBK name, sex, online and zone id, filled through protostuff tags or
 * copied from a MobileAppInterface.MobileAppUserEntry. Equality and hashing use id alone, so
 * entries sharing an id but differing in name or online count as one key in sets and maps.
 */
package com.braredex.chat.socket.data.entry;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Util.stream.StreamUtils;

import io.protostuff.Tag;

import java.io.Serializable;
import java.nio.charset.Charset;

public class MobileAppUserEntry implements Serializable {
    @Tag(1)
    public int id;
    @Tag(2)
    public byte[] name;
    @Tag(3)
    public int sex;
    @Tag(4)
    public int online;
    @Tag(5)
    public int zoneid;

    public MobileAppUserEntry() {
    }

    /**
     * A null source leaves every field at its default. The name is copied only when the source has
     * one; otherwise it stays null and getShowName returns empty.
     */
    public MobileAppUserEntry(MobileAppInterface.MobileAppUserEntry qqCharInfo) {
        if (qqCharInfo != null) {
            this.id = qqCharInfo.getId();
            if (qqCharInfo.hasName()) {
                this.name = qqCharInfo.getName().toByteArray();
            }
            this.sex = qqCharInfo.getSex();
            this.online = qqCharInfo.getOnline();
            this.zoneid = qqCharInfo.getZoneid();
        }
    }

    @Override
    public String toString() {
        return "MobileAppUserEntry{" +
                "id=" + StreamUtils.getUnsignedInt(id) + " [int]" + id +
                ", name=" + getShowName() +
                ", sex=" + sex +
                ", online=" + online +
                ", zoneid=" + zoneid +
                '}';
    }

    /**
     * An id of 0 gives an empty name even when name bytes are present.
     */
    public String getShowName() {
        return name == null || name.length == 0 || id == 0 ? "" : new String(name, Charset.forName("gbk"));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobileAppUserEntry that = (MobileAppUserEntry) o;

        return id == that.id;
    }

    /**
     * Returning id keeps hashCode consistent with equals, which compares id only.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
