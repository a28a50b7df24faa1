/*
 * Describes one sales item category used in terminal sales reports: abbreviation, name, parent
 * class name, deletion flag and timestamps. The category is carried between Android components as
 * a Parcel. Its eight fields are written and read back in one fixed order, and CREATOR builds
 * instances through the protected Parcel constructor, which is the only constructor shown.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 终端销售上报中的销售项类别，class类
 * </p>
 */
public class TerminalSalesReportTypeModel implements Parcelable {

    private String abbreviation;
    private String bigCllassName;
    private String commId;
    private String createTime;
    /**
     * Unlike the string deletion flag in the report model, isDel is an int here. It is parcelled
     * with writeInt and must be read with readInt in the same slot.
     */
    private int isDel;
    private String name;
    private String updateTime;
    private String uuid;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getBigCllassName() {
        return bigCllassName;
    }

    public void setBigCllassName(String bigCllassName) {
        this.bigCllassName = bigCllassName;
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

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout is four strings, then the int isDel, then three strings. The Parcel constructor
        // must read them in this same sequence.
        dest.writeString(this.abbreviation);
        dest.writeString(this.bigCllassName);
        dest.writeString(this.commId);
        dest.writeString(this.createTime);
        dest.writeInt(this.isDel);
        dest.writeString(this.name);
        dest.writeString(this.updateTime);
        dest.writeString(this.uuid);
    }

    /**
     * This is the only constructor shown, and it is protected. Outside this package and its
     * subclasses, new instances therefore come from CREATOR.createFromParcel.
     */
    protected TerminalSalesReportTypeModel(Parcel in) {
        this.abbreviation = in.readString();
        this.bigCllassName = in.readString();
        this.commId = in.readString();
        this.createTime = in.readString();
        this.isDel = in.readInt();
        this.name = in.readString();
        this.updateTime = in.readString();
        this.uuid = in.readString();
    }

    /**
     * The framework locates this field by the name CREATOR, so its name and modifiers must stay as
     * they are.
     */
    public static final Parcelable.Creator<TerminalSalesReportTypeModel> CREATOR = new Parcelable.Creator<TerminalSalesReportTypeModel>() {
        @Override
        public TerminalSalesReportTypeModel createFromParcel(Parcel source) {
            return new TerminalSalesReportTypeModel(source);
        }

        @Override
        public TerminalSalesReportTypeModel[] newArray(int size) {
            return new TerminalSalesReportTypeModel[size];
        }
    };

    @Override
    public String toString() {
        // Includes all eight fields, with isDel printed unquoted because it is an int.
        return "TerminalSalesReportTypeModel{" +
                "abbreviation='" + abbreviation + '\'' +
                ", bigCllassName='" + bigCllassName + '\'' +
                ", commId='" + commId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isDel=" + isDel +
                ", name='" + name + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
