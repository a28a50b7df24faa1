/*
 * Represents a sales terminal with its name, state, grade, several int flags, delivery address,
 * uuid, address and title, map point and contacts. It implements Parcelable so a terminal can be
 * handed between Android components. The Parcel constructor and writeToParcel walk the same
 * fourteen fields in the same order, using readString/writeString for text and readInt/writeInt
 * for the int fields. Every getter and setter is a plain field access, except that uuid has no
 * setter.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sales terminal (shop) with its address, location, grade and flags.
 */
public class TerminalInfoModel implements Parcelable {

    private String name;
    private int state;
    private String grade;
    /**
     * sampleFlag, isCompensation, longSales and promoteFlag are ints, not booleans; this class
     * does not restrict their values.
     */
    private int sampleFlag;
    private int isCompensation;
    private int longSales;
    private int promoteFlag;
    private String expressAddress;
    private String uuid;
    private String address;
    private String addressTitle;
    private String pointX;
    private String pointY;
    /**
     * contactsList holds the contacts as one string, not as a list of contact models; turning it
     * into objects is left to callers.
     */
    private String contactsList;

    public TerminalInfoModel() {
    }

    /**
     * The read type must match the write type at each position: reading an int where a string was
     * written, or the reverse, misaligns every following field. For example, state is the second
     * value written, so it is read with readInt right after name is read with readString.
     */
    protected TerminalInfoModel(Parcel in) {
        name = in.readString();
        state = in.readInt();
        grade = in.readString();
        sampleFlag = in.readInt();
        isCompensation = in.readInt();
        longSales = in.readInt();
        promoteFlag = in.readInt();
        expressAddress = in.readString();
        uuid = in.readString();
        address = in.readString();
        addressTitle = in.readString();
        pointX = in.readString();
        pointY = in.readString();
        contactsList = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeString(grade);
        dest.writeInt(sampleFlag);
        dest.writeInt(isCompensation);
        dest.writeInt(longSales);
        dest.writeInt(promoteFlag);
        dest.writeString(expressAddress);
        dest.writeString(uuid);
        dest.writeString(address);
        dest.writeString(addressTitle);
        dest.writeString(pointX);
        dest.writeString(pointY);
        dest.writeString(contactsList);
    }

    /**
     * Android requires this static CREATOR to rebuild a TerminalInfoModel from a Parcel, for
     * example when it travels in an Intent extra.
     */
    public static final Creator<TerminalInfoModel> CREATOR = new Creator<TerminalInfoModel>() {
        @Override
        public TerminalInfoModel createFromParcel(Parcel in) {
            return new TerminalInfoModel(in);
        }

        @Override
        public TerminalInfoModel[] newArray(int size) {
            return new TerminalInfoModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getSampleFlag() {
        return sampleFlag;
    }

    public void setSampleFlag(int sampleFlag) {
        this.sampleFlag = sampleFlag;
    }

    public int getIsCompensation() {
        return isCompensation;
    }

    public void setIsCompensation(int isCompensation) {
        this.isCompensation = isCompensation;
    }

    public int getLongSales() {
        return longSales;
    }

    public void setLongSales(int longSales) {
        this.longSales = longSales;
    }

    public int getPromoteFlag() {
        return promoteFlag;
    }

    public void setPromoteFlag(int promoteFlag) {
        this.promoteFlag = promoteFlag;
    }

    public String getExpressAddress() {
        return expressAddress;
    }

    public void setExpressAddress(String expressAddress) {
        this.expressAddress = expressAddress;
    }

    /**
     * uuid has no setter, so in the shown code it gets a value only from a Parcel.
     */
    public String getUuid() {
        return uuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getPointX() {
        return pointX;
    }

    public void setPointX(String pointX) {
        this.pointX = pointX;
    }

    public String getPointY() {
        return pointY;
    }

    public void setPointY(String pointY) {
        this.pointY = pointY;
    }

    public String getContactsList() {
        return contactsList;
    }

    public void setContactsList(String contactsList) {
        this.contactsList = contactsList;
    }
}
