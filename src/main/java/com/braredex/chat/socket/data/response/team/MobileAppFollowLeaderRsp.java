/*
 * Protostuff message pairing an int operation code with an int result code under fields 1 and 2,
 * both printed by toString.
 */
package com.braredex.chat.socket.data.response.team;

import io.protostuff.Tag;

public class MobileAppFollowLeaderRsp {
    /**
     * 操作
     */
    @Tag(1)
    public int op;

    /**
     * 返回结果
     */
    @Tag(2)
    public int ret;

    @Override
    public String toString() {
        return "MobileAppFollowLeaderRsp{" +
                "op=" + op +
                ", ret=" + ret +
                '}';
    }
}
