/*
 * Protostuff message reporting an auto-run task's type, status, a raw map payload, a passion-value
 * removal flag and a team flag. toString prints the map through getMap, so the bytes show as GBK
 * text.
 */
package com.braredex.chat.socket.data.entry.task;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppAutoDoTaskStatus {

    @Tag(1)
    public int type;

    @Tag(2)
    public int status;

    @Tag(3)
    public byte[] map;

    @Tag(4)
    public int has_remove_passion_value;  // 是否移除精力值  1:移除  2:不移除

    @Tag(5)
    public int is_teamed;

    @Override
    public String toString() {
        return "MobileAppAutoDoTaskStatus{" +
                "type=" + type +
                ", status=" + status +
                ", map=" + getMap() +
                ", has_remove_passion_value=" + has_remove_passion_value +
                ", is_teamed=" + is_teamed +
                '}';
    }

    /**
     * Returns an empty string when map is null or has no bytes, and otherwise decodes it as GBK.
     * toString relies on this, so a missing map prints as blank rather than "null".
     */
    public String getMap() {
        if (map != null && map.length != 0) {
            return new String(this.map, Charset.forName("gbk"));
        }
        return "";
    }
}
