/*
 * Protostuff request with one int union id at tag 1.
 */
package com.braredex.chat.socket.data.request;

import io.protostuff.Tag;

public class MobileAppUnionMemberReq {
    /**
     * 帮派ID
     */
    @Tag(1)
    public int unionid;
}
