/*
 * Protostuff message carrying a list of MobileAppTeamInfo under field 1; toString prints the list,
 * or null when unset.
 */
package com.braredex.chat.socket.data.response.team;

import com.braredex.chat.socket.data.entry.team.MobileAppTeamInfo;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppNearTeamRsp {
    @Tag(1)
    public List<MobileAppTeamInfo> teams;

    @Override
    public String toString() {
        return "MobileAppNearTeamRsp{" +
                "teams=" + teams +
                '}';
    }
}
