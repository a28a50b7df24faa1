/*
 * Holds one attendance record kept locally until upload. It records who signed and when, the
 * actual location and the target's location, the shift, remarks, media names and upload state.
 * Nearly every field has a getter and a setter. The exceptions are behaviorObjectShiftName, which
 * has only a getter, and netWorkType, which has only a setter. No setter validates its input, so
 * nulls, zeros and out-of-range codes are stored exactly as passed.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * An attendance record waiting in the local database for upload.
 */
public class AttendanceUploadModel implements Serializable {

    /**
     * clientId is a String set by the caller. Nothing in this class makes it unique or fills it
     * automatically.
     */
    private String clientId;
    /**
     * behaviorType and busType are int codes with no range check. Unset, they read as 0.
     */
    private int behaviorType;
    /**
     * startTime is a long, while doSignDate is a separate String. This class does not keep the two
     * consistent with each other.
     */
    private long startTime;
    /**
     * actualAddressX/Y and behaviorObjectX/Y form two separate coordinate pairs. Doubles default
     * to 0.0, so an unset point cannot be told apart from one really at 0.0.
     */
    private double actualAddressX;
    private double actualAddressY;
    private String actualAddressDesc;
    /**
     * behaviorObjectShiftid can be set here, but behaviorObjectShiftName cannot. The name keeps
     * whatever value filled it.
     */
    private String behaviorObjectShiftid;
    private String behaviorObjectShiftName;
    private String behaviorObjectId;
    private double behaviorObjectX;
    private double behaviorObjectY;
    private int busType;
    private String remark;
    /**
     * mediaNames is one String, not a list, so several names must share one value in a format
     * chosen by the caller.
     */
    private String mediaNames;
    private String createUserId;
    private String doSignDate;
    /**
     * attendanceAddress is stored apart from actualAddressDesc. Setting one leaves the other
     * unchanged.
     */
    private String attendanceAddress;
    /**
     * upload is a String rather than a boolean, and the class keeps any text set.
     */
    private String upload;
    private String netWorkType;

    public AttendanceUploadModel() {
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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

    public String getActualAddressDesc() {
        return actualAddressDesc;
    }

    public void setActualAddressDesc(String actualAddressDesc) {
        this.actualAddressDesc = actualAddressDesc;
    }

    public String getBehaviorObjectShiftid() {
        return behaviorObjectShiftid;
    }

    public void setBehaviorObjectShiftid(String behaviorObjectShiftid) {
        this.behaviorObjectShiftid = behaviorObjectShiftid;
    }

    public String getBehaviorObjectShiftName() {
        return behaviorObjectShiftName;
    }

    public String getBehaviorObjectId() {
        return behaviorObjectId;
    }

    public void setBehaviorObjectId(String behaviorObjectId) {
        this.behaviorObjectId = behaviorObjectId;
    }

    public double getBehaviorObjectX() {
        return behaviorObjectX;
    }

    public void setBehaviorObjectX(double behaviorObjectX) {
        this.behaviorObjectX = behaviorObjectX;
    }

    public double getBehaviorObjectY() {
        return behaviorObjectY;
    }

    public void setBehaviorObjectY(double behaviorObjectY) {
        this.behaviorObjectY = behaviorObjectY;
    }

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMediaNames() {
        return mediaNames;
    }

    public void setMediaNames(String mediaNames) {
        this.mediaNames = mediaNames;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getDoSignDate() {
        return doSignDate;
    }

    public void setDoSignDate(String doSignDate) {
        this.doSignDate = doSignDate;
    }

    public String getAttendanceAddress() {
        return attendanceAddress;
    }

    public void setAttendanceAddress(String attendanceAddress) {
        this.attendanceAddress = attendanceAddress;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    /**
     * netWorkType can be set but has no getter in this class.
     */
    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }
}
