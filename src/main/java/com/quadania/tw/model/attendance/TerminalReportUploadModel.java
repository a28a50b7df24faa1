/*
 * Describes a promoter report as it is sent: business date, client id, distance, out-of-scope
 * flag, location name and coordinates, and data type. All fields are read-only through getters.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * A terminal promoter report as uploaded, kept as JSON until it is sent.
 */
public class TerminalReportUploadModel implements Serializable {

    private String businessDate;
    private String clientId;
    private String distance;
    private String isExceedScope;
    private String locationName;
    private String locationX;
    private String locationY;
    /**
     * dataType is the only int field; distance, the flag and the coordinates are all strings.
     */
    private int dataType;

    public TerminalReportUploadModel() {
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDistance() {
        return distance;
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

    public int getDataType() {
        return dataType;
    }
}
