/*
 * Holds one attendance record, with its coordinates, times, shift, media list, upload status and
 * list header and footer flags, and carries it between Android components through a Parcel. Most
 * methods are plain getters and setters over the shared fields. setMedias rebuilds the media list
 * from a comma-separated string. compareTo sorts records by time, then shift, then type.
 * writeToParcel writes this class's fields in the same order that the Parcel constructor, reached
 * through CREATOR, reads them back.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadania.tw.model.BaseModel;

import java.util.ArrayList;

public class AttendanceDetailModel extends BaseModel implements Parcelable, Comparable<AttendanceDetailModel> {
    private String uuid;
    /**
     * Numeric kind of the record; compareTo uses it as the last tie-breaker.
     */
    private int behaviorType;
    /**
     * actualAddressX and actualAddressY stay 0.0 until set, so an unset pair cannot be told apart
     * from a real zero coordinate.
     */
    private double actualAddressX;
    private double actualAddressY;
    private String actualAddressDesc;
    private String attendanceAddress;
    private int locationInterval;           //行为记录定位时间间隔（分钟`
    private String remark;
    private String behaviorResult;
    /**
     * Set either directly or by setMedias and null until one of them runs; a null list goes
     * through a Parcel round trip as null.
     */
    private ArrayList<String> associatedMedias;
    private long signTime;                  //签到时间戳（服务器校准后时间）
    /**
     * compareTo uses this as its primary sort key.
     */
    private long businessTime;              //业务时间戳（手机端本地时间）
    private long startTime;                 //班次开始时间（签到的时间）
    private String shiftId;
    private String shiftMame;
    private int headerId;                   //用于标记头部，setHeaderId=0：没有头部，setHeaderId=1：头部签到，setHeaderId=2：头部打卡
    private String uploadStatus;            //为空或者无值的为离线打卡。正常打卡返回的uploadStatus=S。
    private String avatarUrl;
    private String createUserName;

    private String locationName;        //签到地点名称
    private int distance;               //距离签到地点的距离
    private long createTime;

    private String behaviorObjectName;     //拜访或巡店才有的对象名称
    private String behaviorObjectAddress;  //拜访或巡店才有的对象地址
    /** 如果是Home，结束打卡有uuid与clientId**/
    private String clientId;               //移动设备导出的唯一标识 到底部瀑布流使用
    private int showHeader;               //用于标注list header是否显示
    private int showFooter;               //用于标注list footer是否显示

    /**
     * Leaves every reference field null and every number 0; the Parcel constructor is the only
     * other way this class builds an instance.
     */
    public AttendanceDetailModel() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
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

    public String getAttendanceAddress() {
        return attendanceAddress;
    }

    public void setAttendanceAddress(String attendanceAddress) {
        this.attendanceAddress = attendanceAddress;
    }

    public int getLocationInterval() {
        return locationInterval;
    }

    public void setLocationInterval(int locationInterval) {
        this.locationInterval = locationInterval;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBehaviorResult() {
        return behaviorResult;
    }

    public void setBehaviorResult(String behaviorResult) {
        this.behaviorResult = behaviorResult;
    }

    /**
     * Returns the field itself rather than a copy, so a caller adding to or removing from the list
     * changes this record.
     */
    public ArrayList<String> getAssociatedMedias() {
        return associatedMedias;
    }

    public void setAssociatedMedias(ArrayList<String> associatedMedias) {
        this.associatedMedias = associatedMedias;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Replaces the media list with the pieces of a comma-separated string, for example
     * "a.jpg,b.jpg" gives two entries.
     */
    public void setMedias(String medias) {
        // A fresh list is created before the check, so a null or empty argument leaves an empty
        // list rather than null and drops any earlier entries.
        associatedMedias = new ArrayList<>();
        if (!TextUtils.isEmpty(medias)) {
            // String.split keeps inner empty pieces but drops trailing ones: "a.jpg,,b.jpg,"
            // yields three entries, the middle one empty.
            String[] arrayStr = medias.split(",");
            for (int i = 0; i < arrayStr.length; i++) {
                associatedMedias.add(arrayStr[i]);
            }
        }
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public long getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(long businessTime) {
        this.businessTime = businessTime;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftMame() {
        return shiftMame;
    }

    public void setShiftMame(String shiftMame) {
        this.shiftMame = shiftMame;
    }

    public int getHeaderId() {
        return headerId;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getBehaviorObjectName() {
        return behaviorObjectName;
    }

    public void setBehaviorObjectName(String behaviorObjectName) {
        this.behaviorObjectName = behaviorObjectName;
    }

    public String getBehaviorObjectAddress() {
        return behaviorObjectAddress;
    }

    public void setBehaviorObjectAddress(String behaviorObjectAddress) {
        this.behaviorObjectAddress = behaviorObjectAddress;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public int getShowHeader() {
        return showHeader;
    }

    public void setShowHeader(int showHeader) {
        this.showHeader = showHeader;
    }

    public int getShowFooter() {
        return showFooter;
    }

    public void setShowFooter(int showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Orders by businessTime, then by shiftId (a null shiftId counts as empty), then by
     * behaviorType, so an object compared with itself gives 0. For example, two records in the
     * same shift at the same businessTime with types 1 and 2 leave type 1 first.
     */
    @Override
    public int compareTo(AttendanceDetailModel model) {
        // Long.compare gives the sign directly, where subtracting two long timestamps and casting
        // to int could overflow and flip the order.
        int result = Long.compare(businessTime, model.getBusinessTime());
        if (result == 0)
            result = (shiftId == null ? "" : shiftId).compareTo(model.getShiftId() == null ? "" : model.getShiftId());
        if (result == 0)
            result = Integer.compare(behaviorType, model.behaviorType);
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This class's fields from here on must keep the same order and types as the reads in the
        // Parcel constructor; adding a field means adding it at the same position in both.
        dest.writeString(this.uuid);
        dest.writeInt(this.behaviorType);
        dest.writeDouble(this.actualAddressX);
        dest.writeDouble(this.actualAddressY);
        dest.writeString(this.actualAddressDesc);
        dest.writeString(this.attendanceAddress);
        dest.writeInt(this.locationInterval);
        dest.writeString(this.remark);
        dest.writeString(this.behaviorResult);
        dest.writeStringList(this.associatedMedias);
        dest.writeLong(this.signTime);
        dest.writeLong(this.businessTime);
        dest.writeLong(this.startTime);
        dest.writeString(this.shiftId);
        dest.writeString(this.shiftMame);
        dest.writeInt(this.headerId);
        dest.writeString(this.uploadStatus);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.createUserName);
        dest.writeString(this.locationName);
        dest.writeInt(this.distance);
        dest.writeLong(this.createTime);
        dest.writeString(this.behaviorObjectName);
        dest.writeString(this.behaviorObjectAddress);
        dest.writeString(this.clientId);
        dest.writeInt(this.showHeader);
        dest.writeInt(this.showFooter);
    }

    /**
     * Reads this class's fields in the sequence writeToParcel writes them; one read of the wrong
     * type, such as readInt where writeLong was used, shifts every value after it.
     */
    protected AttendanceDetailModel(Parcel in) {
        this.uuid = in.readString();
        this.behaviorType = in.readInt();
        this.actualAddressX = in.readDouble();
        this.actualAddressY = in.readDouble();
        this.actualAddressDesc = in.readString();
        this.attendanceAddress = in.readString();
        this.locationInterval = in.readInt();
        this.remark = in.readString();
        this.behaviorResult = in.readString();
        // Returns null when writeStringList was given a null list, so associatedMedias can come
        // back null.
        this.associatedMedias = in.createStringArrayList();
        this.signTime = in.readLong();
        this.businessTime = in.readLong();
        this.startTime = in.readLong();
        this.shiftId = in.readString();
        this.shiftMame = in.readString();
        this.headerId = in.readInt();
        this.uploadStatus = in.readString();
        this.avatarUrl = in.readString();
        this.createUserName = in.readString();
        this.locationName = in.readString();
        this.distance = in.readInt();
        this.createTime = in.readLong();
        this.behaviorObjectName = in.readString();
        this.behaviorObjectAddress = in.readString();
        this.clientId = in.readString();
        this.showHeader = in.readInt();
        this.showFooter = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild the class; createFromParcel
     * hands the Parcel to the protected constructor and newArray builds typed arrays of the
     * requested size.
     */
    public static final Creator<AttendanceDetailModel> CREATOR = new Creator<AttendanceDetailModel>() {
        @Override
        public AttendanceDetailModel createFromParcel(Parcel source) {
            return new AttendanceDetailModel(source);
        }

        @Override
        public AttendanceDetailModel[] newArray(int size) {
            return new AttendanceDetailModel[size];
        }
    };
}
