/*
 * Protostuff request whose only field is a raw byte array at tag 1.
 */
package com.braredex.chat.socket.data.request.account;

import io.protostuff.Tag;

public class MobileAppQRLoginReq {
    /**
     * 二维码随机数据
     */
    @Tag(1)
    public byte[] data;
}
