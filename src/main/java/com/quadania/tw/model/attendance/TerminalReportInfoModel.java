/*
 * Describes a promoter report for listing: location, detail lines, business date, client id, uuid,
 * upload and local flags, distance, data type, out-of-scope flag and terminal name. The setters
 * for isUpload, isLocal, distance, dataType, isExceedScope and terminalName have no matching
 * getters here, so of the two flags only isLocal can be read back.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;
import java.util.List;

/**
 * A terminal promoter report as listed, including ones still waiting for upload.
 */
public class TerminalReportInfoModel implements Serializable {

    private String locationX;
    private String locationY;
    private String locationName;
    /**
     * detailList has a getter but no setter; the getter returns it as is, so callers see and
     * change the same list.
     */
    private List<TerminalReportDetailModel> detailList;
    private String busDate;
    private String clientId;
    private String uuid;
    /**
     * isUpload and isLocal default to false until their setters are called.
     */
    private boolean isUpload;
    private boolean isLocal;
    private String distance;
    private int dataType;
    private String isExceedScope;
    private String terminalName;

    public TerminalReportInfoModel() {
    }

    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public List<TerminalReportDetailModel> getDetailList() {
        return detailList;
    }

    public String getBusDate() {
        return busDate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setIsExceedScope(String isExceedScope) {
        this.isExceedScope = isExceedScope;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    /**
     * setBusDate pairs with getBusDate, so the business date is both readable and writable, unlike
     * most other fields that have only one accessor.
     */
    public void setBusDate(String busDate) {
        this.busDate = busDate;
    }
}
