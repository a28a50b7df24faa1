/*
 * Combines a sept entry with integer level and num fields under protostuff tags 1 to 3, and
 * toString nests the entry's toString.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

public class MobileAppSeptInfo {
    @Tag(1)
    public MobileAppSeptEntry entry;
    @Tag(2)
    public int level;
    @Tag(3)
    public int num;

    @Override
    public String toString() {
        return "MobileAppSeptInfo{" +
                "entry=" + entry +
                ", level=" + level +
                ", num=" + num +
                '}';
    }
}
