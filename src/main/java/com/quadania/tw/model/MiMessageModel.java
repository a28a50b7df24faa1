/*
 * Holds a push badge's id, unread count and message type as a Serializable bean. messageNum has
 * both a getter and a setter, so the count can be adjusted in place.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A push message's badge data: the id, the unread count and the message type.
 */
public class MiMessageModel implements Serializable {

    private int messageNum;
    private String id;
    private int messageType;

    public MiMessageModel() {
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
