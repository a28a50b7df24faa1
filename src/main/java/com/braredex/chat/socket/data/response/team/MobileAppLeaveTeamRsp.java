/*
 * Protostuff message holding only an int result code under field 1.
 */
package com.braredex.chat.socket.data.response.team;

import io.protostuff.Tag;

public class MobileAppLeaveTeamRsp {
    @Tag(1)
    public int ret;

    @Override
    public String toString() {
        return "MobileAppLeaveTeamRsp{" +
                "ret=" + ret +
                '}';
    }
}
