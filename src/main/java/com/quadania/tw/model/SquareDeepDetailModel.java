/*
 * Holds the detail view of one square item. Nearly all fields are read-only. Only the two
 * counters, viewManCnt and unReadCnt, have setters, so they are the values a caller can change
 * after the item is filled.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * The full detail of a square (bulletin) item.
 */
public class SquareDeepDetailModel implements Serializable {

    private String title;
    private String fromUsername;
    private long createTime;
    private String fromUserAvatarUrl;
    private int usingUnread;
    /**
     * usingUnread and openUnreadResult are ints, not booleans. This class keeps whatever number
     * arrives and gives the values no meaning.
     */
    private int openUnreadResult;
    private String senderId;
    private int viewManCnt;
    private int unReadCnt;

    public SquareDeepDetailModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFromUserAvatarUrl() {
        return fromUserAvatarUrl;
    }

    public int getUsingUnread() {
        return usingUnread;
    }

    public int getOpenUnreadResult() {
        return openUnreadResult;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getViewManCnt() {
        return viewManCnt;
    }

    /**
     * No range check is made here, so a negative count is stored as given.
     */
    public void setViewManCnt(int viewManCnt) {
        this.viewManCnt = viewManCnt;
    }

    public int getUnReadCnt() {
        return unReadCnt;
    }

    /**
     * unReadCnt is set on its own, and nothing ties it to viewManCnt.
     */
    public void setUnReadCnt(int unReadCnt) {
        this.unReadCnt = unReadCnt;
    }
}
