/*
 * Holds one terminal sales report record and carries it between Android components as a Parcel.
 * The record has text fields, an int total, a list of detail items and two local boolean flags.
 * writeToParcel and the protected Parcel constructor handle the same fields in the same fixed
 * order, and CREATOR rebuilds instances through that constructor. Both flags travel in the parcel
 * as single bytes, so they survive a round trip along with the server-side fields.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p>
 * 终端销售上报model类
 * </p>
 */
public class TerminalSalesReportInfoModel implements Parcelable {

    private String busDate;

    private String commId;
    private String createTime;
    private String avatarUrl;
    private String createUserName;
    private String createUserid;
    private String description;
    private String distance;
    /**
     * isCompensation, isDel and isExceedScope are kept as strings, not booleans. They pass through
     * the parcel as text with no parsing, so whatever values the source supplied come back
     * unchanged.
     */
    private String isCompensation;
    private String isDel;
    private String isExceedScope;
    /**
     * total is the only int among the report fields. It is written with writeInt between
     * isExceedScope and locationName, and the reader expects it in exactly that slot.
     */
    private int total;
    private String locationName;
    /**
     * locationX and locationY are stored as text and nothing here parses them, so callers must
     * convert them and handle non-numeric values themselves.
     */
    private String locationX;
    private String locationY;
    private String terminalName;
    private String terminalUuid;
    private String uuid;

    /**
     * May be null. A parcel round trip keeps null, because writeTypedList writes a marker for a
     * null list and createTypedArrayList turns that marker back into null.
     */
    private List<TerminalSalesReportDetailModel> detailList;//终端销售上报详情列表

    /**
     * Defaults to false and changes only through setIsLocal or by reading a parcel.
     */
    private boolean isLocal;//是否从本地创建

    /**
     * 是否正在上传
     */
    private boolean isUpload;


    public boolean isUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getBusDate() {
        return busDate;
    }

    public void setBusDate(String busDate) {
        this.busDate = busDate;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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
     * Returns the stored list itself, not a copy, so a caller that adds or removes details changes
     * this model.
     */
    public List<TerminalSalesReportDetailModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<TerminalSalesReportDetailModel> detailList) {
        this.detailList = detailList;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. Each write must be matched by a read at
        // the same position in the Parcel constructor, or every later field shifts.
        dest.writeString(this.busDate);
        dest.writeString(this.commId);
        dest.writeString(this.createTime);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.createUserName);
        dest.writeString(this.createUserid);
        dest.writeString(this.description);
        dest.writeString(this.distance);
        dest.writeString(this.isCompensation);
        dest.writeString(this.isDel);
        dest.writeString(this.isExceedScope);
        dest.writeInt(this.total);
        dest.writeString(this.locationName);
        dest.writeString(this.locationX);
        dest.writeString(this.locationY);
        dest.writeString(this.terminalName);
        dest.writeString(this.terminalUuid);
        dest.writeString(this.uuid);
        // Each detail is written through its own writeToParcel. TerminalSalesReportDetailModel
        // must stay Parcelable, and its CREATOR must read back exactly what it writes.
        dest.writeTypedList(this.detailList);
        // A boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUpload ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default (null strings and list, total 0, both flags false), for
     * callers that fill the model through setters.
     */
    public TerminalSalesReportInfoModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For example, reading total
     * one step early would treat the isExceedScope string slot as an int, and every value after it
     * would be misaligned.
     */
    protected TerminalSalesReportInfoModel(Parcel in) {
        this.busDate = in.readString();
        this.commId = in.readString();
        this.createTime = in.readString();
        this.avatarUrl = in.readString();
        this.createUserName = in.readString();
        this.createUserid = in.readString();
        this.description = in.readString();
        this.distance = in.readString();
        this.isCompensation = in.readString();
        this.isDel = in.readString();
        this.isExceedScope = in.readString();
        this.total = in.readInt();
        this.locationName = in.readString();
        this.locationX = in.readString();
        this.locationY = in.readString();
        this.terminalName = in.readString();
        this.terminalUuid = in.readString();
        this.uuid = in.readString();
        // Rebuilds the detail list through the detail class's CREATOR, producing a new list, or
        // null when null was written.
        this.detailList = in.createTypedArrayList(TerminalSalesReportDetailModel.CREATOR);
        this.isLocal = in.readByte() != 0;
        this.isUpload = in.readByte() != 0;
    }

    /**
     * The Android framework finds this field by its name to rebuild instances from a Parcel, so it
     * must stay public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<TerminalSalesReportInfoModel> CREATOR = new Parcelable.Creator<TerminalSalesReportInfoModel>() {
        @Override
        public TerminalSalesReportInfoModel createFromParcel(Parcel source) {
            return new TerminalSalesReportInfoModel(source);
        }

        @Override
        public TerminalSalesReportInfoModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework uses it
            // for typed arrays of this class.
            return new TerminalSalesReportInfoModel[size];
        }
    };

    @Override
    public String toString() {
        // The text leaves out avatarUrl and total. Logs built from it will not show those two
        // values.
        return "TerminalSalesReportInfoModel{" +
                "busDate='" + busDate + '\'' +
                ", commId='" + commId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", createUserName='" + createUserName + '\'' +
                ", createUserid='" + createUserid + '\'' +
                ", description='" + description + '\'' +
                ", distance='" + distance + '\'' +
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
