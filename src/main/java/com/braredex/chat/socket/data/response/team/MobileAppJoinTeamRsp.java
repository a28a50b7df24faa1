/*
 * Protostuff message for a team join reply: a result code, the leader's MobileAppUserEntry and an
 * int answer type under fields 1 to 3, all printed by toString.
 */
package com.braredex.chat.socket.data.response.team;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppJoinTeamRsp {
    /**
     * 应答结果
     */
    @Tag(1)
    public int ret;
    /**
     * 队长角色
     */
    @Tag(2)
    public MobileAppUserEntry leader;

    /**
     * 应答类型
     */
    @Tag(3)
    public int answer;

    @Override
    public String toString() {
        return "MobileAppJoinTeamRsp{" +
                "ret=" + ret +
                ", leader=" + leader +
                ", answer=" + answer +
                '}';
    }
}
