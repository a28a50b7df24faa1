/*
 * Protostuff message naming the player who sent a team invitation, at tag 1. toString embeds the
 * inviter entry's own string form and prints null when it is unset.
 */
package com.braredex.chat.socket.data.entry.team;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

public class MobileAppInviteJoinTeam {
    /**
     * 邀约玩家
     */
    @Tag(1)
    public MobileAppUserEntry inviter;

    @Override
    public String toString() {
        return "MobileAppInviteJoinTeam{" +
                "inviter=" + inviter +
                '}';
    }
}
