/*
 * Protostuff message holding only a group id under field 1, with no toString override.
 */
package com.braredex.chat.socket.data.response.chat;

import io.protostuff.Tag;

public class MobileAppQuitGroupRsp {
    @Tag(1)
    public int groupid;
}
