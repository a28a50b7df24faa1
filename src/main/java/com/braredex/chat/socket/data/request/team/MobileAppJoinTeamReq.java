/*
 * Protostuff request answering a team join. It carries the leader entry, whether the join stems
 * from an application or an invitation, and an agree or refuse code. Both codes start at 1, so 0
 * means unset.
 */
package com.braredex.chat.socket.data.request.team;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppJoinTeamReq {
    /**
     * 队长数据
     */
    @Tag(1)
    public MobileAppUserEntry leader;

    /**
     * 1申请 2邀约
     */
    @Tag(2)
    public int type;

    /**
     * 1同意 2拒绝
     */
    @Tag(3)
    public int answer;

    @Override
    public String toString() {
        return "MobileAppJoinTeamReq{" +
                "leader=" + leader +
                ", type=" + type +
                ", answer=" + answer +
                '}';
    }
}
