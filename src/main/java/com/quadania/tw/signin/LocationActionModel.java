/*
 * Serializable record of one sign-in action as shown in a list row. It holds uuid and clientId,
 * the start time, behaviorObjectName and locationName, the actual address text with its X and Y
 * values, a distance, a remark, the associatedMedias strings and the upload fields. Every field is
 * a plain property with a getter and a setter and no checks.
 */
package com.quadania.tw.signin;

import java.io.Serializable;

/**
 * 签到记录（列表中的一行）
 */
public class LocationActionModel implements Serializable {

    /**
     * Fixed so that serialized records stay readable after compatible changes to the class;
     * without it, the JVM derives a value from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String clientId;
    private long startTime;
    private String behaviorObjectName;
    private String actualAddressDesc;
    /**
     * X and Y are kept as doubles and are never checked for range.
     */
    private double actualAddressX;
    private double actualAddressY;
    private int distance;
    private String locationName;
    private String remark;
    /**
     * The setter stores, and the getter returns, this same array, so changing it outside also
     * changes the record.
     */
    private String[] associatedMedias;
    private String upload;
    /**
     * The only field with a non-default starting value; getUploadStatus returns an empty string
     * rather than null until it is set.
     */
    private String uploadStatus = "";
    private long headerId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getBehaviorObjectName() {
        return behaviorObjectName;
    }

    public void setBehaviorObjectName(String behaviorObjectName) {
        this.behaviorObjectName = behaviorObjectName;
    }

    public String getActualAddressDesc() {
        return actualAddressDesc;
    }

    public void setActualAddressDesc(String actualAddressDesc) {
        this.actualAddressDesc = actualAddressDesc;
    }

    public double getActualAddressX() {
        return actualAddressX;
    }

    public void setActualAddressX(double actualAddressX) {
        this.actualAddressX = actualAddressX;
    }

    public double getActualAddressY() {
        return actualAddressY;
    }

    public void setActualAddressY(double actualAddressY) {
        this.actualAddressY = actualAddressY;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String[] getAssociatedMedias() {
        return associatedMedias;
    }

    public void setAssociatedMedias(String[] associatedMedias) {
        this.associatedMedias = associatedMedias;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }
}
