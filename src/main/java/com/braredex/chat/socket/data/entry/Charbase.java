/*
 * Holds one character record for protostuff: a user entry, zone id, level and GBK-encoded zone
 * name. Its natural ordering puts higher levels first.
 */
package com.braredex.chat.socket.data.entry;

import android.support.annotation.NonNull;

import io.protostuff.Tag;

import java.io.Serializable;
import java.nio.charset.Charset;

public class Charbase implements Serializable, Comparable {
    @Tag(1)
    public MobileAppUserEntry entry;
    @Tag(2)
    public int zoneid;
    @Tag(3)
    public int level ;
    @Tag(4)
    public byte[] zonename;

    public String getShowZoneName() {
        return zonename == null ? "" : new String(zonename, Charset.forName("gbk"));
    }

    @Override
    public String toString() {
        return "Charbase{" +
                "entry=" + entry +
                ", zoneid=" + zoneid +
                ", level=" + level +
                ", zonename=" + getShowZoneName() +
                '}';
    }


    /**
     * Returns the other level minus this level, so levels 30 and 10 give 10 - 30 = -20 and the
     * level-30 record sorts first. A null or non-Charbase argument compares as equal.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (o == null || !(o instanceof Charbase)) {
            return 0;
        }
        Charbase c=(Charbase)o;
        return c.level - level;
    }
}
