/*
 * Protostuff message with one int result code under field 1 and no toString override.
 */
package com.braredex.chat.socket.data.response.account;

import io.protostuff.Tag;

public class MobileAppQRLoginRsp {
    /**
     * 结果
     */
    @Tag(1)
    public int ret;
}
