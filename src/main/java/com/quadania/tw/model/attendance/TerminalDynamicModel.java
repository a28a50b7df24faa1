/*
 * Describes one entry in a terminal's activity feed: its type, related business id, author name,
 * creation time, totals, descriptions, map point, distance and media ids. All fields are read-only
 * through getters.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * One entry of a terminal's activity list (visit, report or photo).
 */
public class TerminalDynamicModel implements Serializable {

    private String dynamicType;
    private String businessId;
    private String userName;
    private long createTime;
    private String total;
    private String description;
    private String dynamicDesc;
    /**
     * pointX and pointY are ints here, unlike the string coordinates of the terminal and report
     * models, so values must fit whole numbers.
     */
    private int pointX;
    private int pointY;
    private String distance;
    private String mediaIds;

    public TerminalDynamicModel() {
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTotal() {
        return total;
    }

    public String getDescription() {
        return description;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public String getDistance() {
        return distance;
    }

    public String getMediaIds() {
        return mediaIds;
    }
}
