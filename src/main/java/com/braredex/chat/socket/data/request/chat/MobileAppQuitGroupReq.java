/*
 * Protostuff request holding one int group id at tag 1.
 */
package com.braredex.chat.socket.data.request.chat;

import io.protostuff.Tag;

public class MobileAppQuitGroupReq {
    /**
     * 群组ID
     */
    @Tag(1)
    public int groupid;
}
