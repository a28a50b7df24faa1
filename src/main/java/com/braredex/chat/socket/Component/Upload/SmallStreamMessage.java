/*
 * A small file queued for upload, with its compression choice and extension. It is valid when msg
 * is non-null and itself valid.
 */
package com.braredex.chat.socket.Component.Upload;

import com.braredex.chat.socket.Bean.MessageChat;

/**
 * 等待上传的小文件
 */
public class SmallStreamMessage {
    public MessageChat msg;
    /** 是否不压缩直接上传 */
    public boolean isNoZLib;
    /** 文件的扩展名 */
    public String streamType;

    public boolean isValid() {
        return msg != null && msg.isValid();
    }
}
