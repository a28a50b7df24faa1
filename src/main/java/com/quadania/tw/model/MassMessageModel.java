/*
 * Holds one broadcast message with read-only fields: its type, text, sender, picture, title and
 * time. It also holds a news part and a square part as separate objects.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A mass message (broadcast) with its news or square part.
 */
public class MassMessageModel implements Serializable {

    private String msgType;
    private String content;
    /**
     * massSquareModel and massNewsModel are independent references. Nothing here requires either
     * one to be set, so each may be null.
     */
    private MassSquareModel massSquareModel;
    private long createTime;
    private String fromUsername;
    private String picUrl;
    private MassNewsModel massNewsModel;
    private String title;

    public MassMessageModel() {
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MassSquareModel getMassSquareModel() {
        return massSquareModel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public MassNewsModel getMassNewsModel() {
        return massNewsModel;
    }

    public String getTitle() {
        return title;
    }
}
