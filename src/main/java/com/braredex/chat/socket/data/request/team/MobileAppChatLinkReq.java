package com.braredex.chat.socket.data.request.team;

import io.protostuff.Tag;

/**
 * type picks the source, team or national war; link_type 0 means no link.
 */
public class MobileAppChatLinkReq {
    /**
     * 0从队伍发起 1从国战发起
     */
    @Tag(1)
    public int type;

    /**
     * 国战密讯链接类型: 0 空
     * 1 国务密讯
     * 2 屠村密讯
     * 3 国战名臣
     */
    @Tag(2)
    public int link_type;
}
