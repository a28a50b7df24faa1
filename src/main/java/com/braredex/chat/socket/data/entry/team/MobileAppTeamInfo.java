/*
 * Protostuff message describing a team as one leader entry plus a list of member entries. toString
 * prints both using the entry and List string forms, and either one shows as null when unset.
 */
package com.braredex.chat.socket.data.entry.team;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppTeamInfo {
    /**
     * 队长
     */
    @Tag(1)
    public MobileAppUserEntry leader;

    /**
     * 队员
     */
    @Tag(2)
    public List<MobileAppUserEntry> members;

    @Override
    public String toString() {
        return "MobileAppTeamInfo{" +
                "leader=" + leader +
                ", members=" + members +
                '}';
    }
}
