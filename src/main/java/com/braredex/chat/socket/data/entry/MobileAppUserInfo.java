/*
 * Aggregates a user's profile: the base user entry, nested union and sept entries, and integer
 * fields such as face, fightpoint, level and accid, under protostuff tags 1 to 11. It is
 * Serializable.
 */
package com.braredex.chat.socket.data.entry;

import io.protostuff.Tag;

import java.io.Serializable;

public class MobileAppUserInfo implements Serializable {
    @Tag(1)
    public MobileAppUserEntry entry;
    @Tag(2)
    public int face;
    @Tag(3)
    public int fightpoint;
    @Tag(4)
    public int countryid;
    @Tag(5)
    public int official;
    @Tag(6)
    public MobileAppUnionEntry union;
    @Tag(7)
    public MobileAppSeptEntry sept;
    @Tag(8)
    public int level;
    @Tag(9)
    public int accid;
    @Tag(10)
    public int teamid;
    @Tag(11)
    public int passion_value;

    /**
     * Each embedded entry prints through its own toString, and an unset entry prints as null.
     */
    @Override
    public String toString() {
        return "MobileAppUserInfo{" +
                "entry=" + entry +
                ", face=" + face +
                ", fightpoint=" + fightpoint +
                ", countryid=" + countryid +
                ", official=" + official +
                ", union=" + union +
                ", sept=" + sept +
                ", level=" + level +
                ", accid=" + accid +
                ", teamid=" + teamid +
                ", passion_value=" + passion_value +
                '}';
    }
}
