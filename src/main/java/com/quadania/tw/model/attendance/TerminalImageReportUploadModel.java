/*
 * Describes a terminal photo report as it is sent: client id, business date, description,
 * distance, image type, delete, out-of-scope and compensation flags, and location name and
 * coordinates.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A terminal photo report as uploaded, kept as JSON until it is sent.
 */
public class TerminalImageReportUploadModel implements Serializable {

    private String clientId;
    private String businessDate;
    private String description;
    private String distance;
    private String imageType;
    /**
     * The flags isDel, isExceedScope and isCompensation are strings, not booleans, so callers
     * compare their text rather than test a truth value.
     */
    private String isDel;
    private String isExceedScope;
    private String locationName;
    /**
     * Coordinates are kept as strings, so their precision is whatever text was received.
     */
    private String locationX;
    private String locationY;
    private String isCompensation;

    public TerminalImageReportUploadModel() {
    }

    public String getClientId() {
        return clientId;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getImageType() {
        return imageType;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getIsExceedScope() {
        return isExceedScope;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationX() {
        return locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public String getIsCompensation() {
        return isCompensation;
    }
}
