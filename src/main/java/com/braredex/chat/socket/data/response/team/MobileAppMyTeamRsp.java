/*
 * Protostuff message pairing a MobileAppTeamInfo with an int follow value under fields 1 and 2;
 * toString prints both.
 */
package com.braredex.chat.socket.data.response.team;

import com.braredex.chat.socket.data.entry.team.MobileAppTeamInfo;

import io.protostuff.Tag;

public class MobileAppMyTeamRsp {
    @Tag(1)
    public MobileAppTeamInfo team;
    /**
     * 队员是否跟随
     */
    @Tag(2)
    public int follow;

    @Override
    public String toString() {
        return "MobileAppMyTeamRsp{" +
                "team=" + team +
                ", follow=" + follow +
                '}';
    }
}
