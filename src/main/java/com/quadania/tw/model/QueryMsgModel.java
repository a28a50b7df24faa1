/*
 * Collects one matched chat record's content, message id, timestamp, sender id and content type
 * through setters. The class defines setters only.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One chat record that matched a search.
 */
public class QueryMsgModel implements Serializable {

    private String content;
    private String messageId;
    private long timeStamp;
    private String senderId;
    private String contentType;

    public QueryMsgModel() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
