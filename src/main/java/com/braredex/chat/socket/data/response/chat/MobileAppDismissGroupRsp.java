/*
 * Protostuff message carrying a group id and an int result code under fields 1 and 2.
 */
package com.braredex.chat.socket.data.response.chat;

import io.protostuff.Tag;

public class MobileAppDismissGroupRsp {
    @Tag(1)
    public int groupid;
    @Tag(2)
    public int ret;
}
