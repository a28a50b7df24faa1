/*
 * Protostuff request with three ints at tags 1 to 3: chat type, speaker id and message count.
 */
package com.braredex.chat.socket.data.request.chat;

import io.protostuff.Tag;

public class MobileAppChatMsgReq {
    /**
     * 聊天类型
     */
    @Tag(1)
    public int type;

    /**
     * 发言者id
     */
    @Tag(2)
    public int from_id;

    /**
     * 消息条数
     */
    @Tag(3)
    public int num;
}
