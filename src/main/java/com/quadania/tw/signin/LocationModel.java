/*
 * Plain holder for one sign-in stored on the device. LocationDbHelper fills it from a cursor row,
 * and a static converter turns it into the LocationActionModel used for list display. pics holds
 * several picture paths in one comma-separated string, and the converter splits that string into
 * an array.
 */
package com.quadania.tw.signin;

import android.text.TextUtils;

/**
 * 本地保存的签到（未上传）
 */
public class LocationModel {

    private String clientId;
    private String userId;
    private int type;
    /**
     * Read from the startTime column, which queryListNotUpload sorts in descending order.
     */
    private long startTime;
    private double latitude;
    private double longitude;
    private String locationName;
    private String remark;
    private String behaviorObjectName;
    // 图片路径，逗号分隔
    private String pics;
    // 上传标志：F 上传失败
    private String upload;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getBehaviorObjectName() {
        return behaviorObjectName;
    }

    public void setBehaviorObjectName(String behaviorObjectName) {
        this.behaviorObjectName = behaviorObjectName;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    /**
     * 转成列表显示用的签到记录
     */
    public static LocationActionModel convertToLocationActionModel(LocationModel model) {
        LocationActionModel actionModel = new LocationActionModel();
        actionModel.setClientId(model.getClientId());
        // The local clientId fills both clientId and uuid, so the display record carries the same
        // local id under either field.
        actionModel.setUuid(model.getClientId());
        actionModel.setStartTime(model.getStartTime());
        // Latitude maps to actualAddressX and longitude to actualAddressY; swapping them would
        // misplace the point.
        actionModel.setActualAddressX(model.getLatitude());
        actionModel.setActualAddressY(model.getLongitude());
        actionModel.setLocationName(model.getLocationName());
        actionModel.setRemark(model.getRemark());
        actionModel.setBehaviorObjectName(model.getBehaviorObjectName());
        actionModel.setUpload(model.getUpload());
        // A null or empty pics value leaves associatedMedias unset. Otherwise "a.jpg,b.jpg"
        // becomes ["a.jpg","b.jpg"], and because split drops trailing empties, "a.jpg," gives just
        // ["a.jpg"].
        if (!TextUtils.isEmpty(model.getPics())) {
            actionModel.setAssociatedMedias(model.getPics().split(","));
        }
        // 未上传的记录，-1 表示正在同步
        actionModel.setHeaderId(-1);
        return actionModel;
    }
}
