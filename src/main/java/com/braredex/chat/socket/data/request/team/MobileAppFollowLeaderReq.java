/*
 * Protostuff request with a single int op at tag 1.
 */
package com.braredex.chat.socket.data.request.team;

import io.protostuff.Tag;

public class MobileAppFollowLeaderReq {
    /**
     * 带队移动
     */
    @Tag(1)
    public int op;
}
