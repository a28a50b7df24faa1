/*
 * Protostuff message wrapping a single MobileAppTeamInfo at tag 1, so team data travels nested one
 * level deep.
 */
package com.braredex.chat.socket.data.entry.team;

import io.protostuff.Tag;

public class MobileAppTeamMemberMsg {
    /**
     * 队伍信息
     */
    @Tag(1)
    public MobileAppTeamInfo team;

    @Override
    public String toString() {
        return "MobileAppTeamMemberMsg{" +
                "team=" + team +
                '}';
    }
}
