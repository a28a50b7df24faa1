/*
 * Carries a message id, upload progress and an untyped tag as public fields; receivers must cast
 * the tag themselves.
 */
package com.quadania.tw.model.message;

/**
 * 消息文件上传进度事件(EventBus)
 */
public class MessageProgressEvent {
    public String messageId; // 消息ID
    public int progress; // 进度 0-100
    public Object tag;

    public MessageProgressEvent(String messageId, int progress, Object tag) {
        this.messageId = messageId;
        this.progress = progress;
        this.tag = tag;
    }
}
