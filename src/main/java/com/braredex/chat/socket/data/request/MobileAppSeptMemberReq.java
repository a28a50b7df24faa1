/*
 * Protostuff request with one int sept id at tag 1.
 */
package com.braredex.chat.socket.data.request;

import io.protostuff.Tag;

public class MobileAppSeptMemberReq {
    /**
     * 门派ID
     */
    @Tag(1)
    public int septid;
}
