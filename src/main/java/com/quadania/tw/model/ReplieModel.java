/*
 * Holds a reply's id, cmntId, sender id and sender name. Each is exposed through a getter only,
 * with no setters in this class.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A reply to a task comment.
 */
public class ReplieModel implements Serializable {

    private String senderName;
    private String cmntId;
    private String senderId;
    private String id;

    public ReplieModel() {
    }

    public String getSenderName() {
        return senderName;
    }

    public String getCmntId() {
        return cmntId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getId() {
        return id;
    }
}
