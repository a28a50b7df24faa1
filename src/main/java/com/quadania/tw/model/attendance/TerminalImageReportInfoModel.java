/*
 * Holds one terminal image report, with its creator, terminal, location, distance, flags, detail
 * list and upload state, and carries it between Android components through a Parcel. The Parcel
 * constructor reads back, in the same order, everything writeToParcel writes, and CREATOR connects
 * the two. Getters and setters expose the state directly, and toString prints most of it for
 * logging. Nearly every value, numeric-looking ones included, is held as a String.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TerminalImageReportInfoModel implements Parcelable{
    private String busDate;                //业务日期（时间戳）
    private String clientId;               //移动设备导出的唯一标识
    private String commId;                 //商场
    private String createUserName;             //创建人
    private String avatarUrl;
    private String createUserid;          //创建人ID

    private String description;           //描述
    /**
     * distance, locationX, locationY and the flag-like isCompensation, isDel and isExceedScope are
     * strings, so any arithmetic or test needs the caller to parse them first.
     */
    private String distance;              //距离
    private String imageType;             //图片类型ID
    private String isCompensation;        //是否补偿
    private String isDel;                 //是否删除
    private String isExceedScope;         //超出范围
    private String locationName;          //地点名称
    private String locationX;             //经度
    private String locationY;             //纬度
    private String terminalName;          //终端名称
    private String terminalUuid;          //终端id
    private String uuid;                  //图像Id
    private String uploadStatus;            //为空或者无值的为离线打卡。正常打卡返回的uploadStatus=S。

    /**
     * Parcelled with the typed-list calls using TerminalImageReportDetailModel.CREATOR; a null
     * list goes out as a null marker and comes back null.
     */
    private List<TerminalImageReportDetailModel> detailList;//图片详情列表
    private boolean isLocal;//是为了立即展示本地离线记录
    private boolean isUpload;//是否上传
    public TerminalImageReportInfoModel() {
    }

    /**
     * Reads avatarUrl before createUserName, following the write order rather than the order the
     * fields are declared in. Any field added later must be read here at the same position
     * writeToParcel writes it.
     */
    protected TerminalImageReportInfoModel(Parcel in) {
        busDate = in.readString();
        clientId = in.readString();
        commId = in.readString();
        avatarUrl = in.readString();
        createUserName = in.readString();
        createUserid = in.readString();
        description = in.readString();
        distance = in.readString();
        imageType = in.readString();
        isCompensation = in.readString();
        isDel = in.readString();
        isExceedScope = in.readString();
        locationName = in.readString();
        locationX = in.readString();
        locationY = in.readString();
        terminalName = in.readString();
        terminalUuid = in.readString();
        uuid = in.readString();
        detailList = in.createTypedArrayList(TerminalImageReportDetailModel.CREATOR);
        // The boolean comes back from one byte, where any nonzero value means true.
        isLocal = in.readByte() != 0;
        isUpload = in.readByte() != 0;
        // uploadStatus is the last value read, matching its place after the two flag bytes in
        // writeToParcel.
        uploadStatus=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the same sequence the Parcel constructor reads them; changing the order
        // in one place without the other shifts every later value.
        dest.writeString(busDate);
        dest.writeString(clientId);
        dest.writeString(commId);
        dest.writeString(avatarUrl);
        dest.writeString(createUserName);
        dest.writeString(createUserid);
        dest.writeString(description);
        dest.writeString(distance);
        dest.writeString(imageType);
        dest.writeString(isCompensation);
        dest.writeString(isDel);
        dest.writeString(isExceedScope);
        dest.writeString(locationName);
        dest.writeString(locationX);
        dest.writeString(locationY);
        dest.writeString(terminalName);
        dest.writeString(terminalUuid);
        dest.writeString(uuid);
        // writeTypedList writes each element through its own writeToParcel, so detail models must
        // also be Parcelable with a matching CREATOR.
        dest.writeTypedList(detailList);
        // Booleans become one byte each, 1 for true and 0 for false, since the constructor tests
        // the byte against 0.
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (isUpload ? 1 : 0));
        dest.writeString(uploadStatus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getBusDate() {
        return busDate;
    }

    public void setBusDate(String busDate) {
        this.busDate = busDate;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserid() {
        return createUserid;
    }

    public void setCreateUserid(String createUserid) {
        this.createUserid = createUserid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getIsCompensation() {
        return isCompensation;
    }

    public void setIsCompensation(String isCompensation) {
        this.isCompensation = isCompensation;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIsExceedScope() {
        return isExceedScope;
    }

    public void setIsExceedScope(String isExceedScope) {
        this.isExceedScope = isExceedScope;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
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

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalUuid() {
        return terminalUuid;
    }

    public void setTerminalUuid(String terminalUuid) {
        this.terminalUuid = terminalUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the list itself rather than a copy, so edits through it change this model.
     */
    public List<TerminalImageReportDetailModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<TerminalImageReportDetailModel> detailList) {
        this.detailList = detailList;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Android finds this public static field by name when rebuilding the object; newArray builds
     * arrays of the requested size for typed reads.
     */
    public static final Creator<TerminalImageReportInfoModel> CREATOR = new Creator<TerminalImageReportInfoModel>() {
        @Override
        public TerminalImageReportInfoModel createFromParcel(Parcel in) {
            return new TerminalImageReportInfoModel(in);
        }

        @Override
        public TerminalImageReportInfoModel[] newArray(int size) {
            return new TerminalImageReportInfoModel[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field except avatarUrl and uploadStatus. A null string prints as the text
        // null inside its quotes, for example busDate='null', and detailList prints through the
        // list's own toString, which calls each detail model's toString.
        return "TerminalImageReportInfoModel{" +
                "busDate='" + busDate + '\'' +
                ", clientId='" + clientId + '\'' +
                ", commId='" + commId + '\'' +
                ", createUserName='" + createUserName + '\'' +
                ", createUserid='" + createUserid + '\'' +
                ", description='" + description + '\'' +
                ", distance='" + distance + '\'' +
                ", imageType='" + imageType + '\'' +
                ", isCompensation='" + isCompensation + '\'' +
                ", isDel='" + isDel + '\'' +
                ", isExceedScope='" + isExceedScope + '\'' +
                ", locationName='" + locationName + '\'' +
                ", locationX='" + locationX + '\'' +
                ", locationY='" + locationY + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", terminalUuid='" + terminalUuid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", detailList=" + detailList +
                ", isLocal=" + isLocal +
                ", isUpload=" + isUpload +
                '}';
    }
}
