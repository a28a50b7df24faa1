/*
 * One item attached to a document, carrying whichever fields its kind needs. These include a url
 * and file size, title and classification strings, two double location values with a name and
 * address, an icon id, or a raw json string. It moves between Android components as a Parcelable,
 * written in declaration order with readInt and readDouble for the numeric fields. Unset fields
 * stay null for strings and zero for numbers, and those zeros are parceled like any other value.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item attached to a document (file, picture, location, link...).
 */
public class CommonAddModel implements Parcelable {

    private String locationName;
    private String url;
    private String id;
    /**
     * fileSize is a String, so its value is stored and parceled as given, with no unit conversion.
     */
    private String fileSize;
    /**
     * json has a getter but no setter here; whatever it holds is parceled as text and never parsed
     * by this class.
     */
    private String json;
    /**
     * type is an int with no constants in this class; it is 0 when setType is never called.
     */
    private int type;
    private String title;
    private String themeType;
    private String category;
    private String companyId;
    private String uuid;
    /**
     * locationX and locationY are doubles that default to 0.0. An item without a location
     * therefore parcels as 0.0, 0.0 rather than as absent.
     */
    private double locationX;
    private double locationY;
    private String locationAddress;
    /**
     * iconId is an int, read and written last in the Parcel, after locationAddress.
     */
    private int iconId;

    public CommonAddModel() {
    }

    /**
     * Fifteen reads in writeToParcel's order. type is the 6th value (int), locationX and locationY
     * are the 12th and 13th (double), and iconId is the 15th (int). A read of the wrong type in
     * any of these slots misaligns all later values.
     */
    protected CommonAddModel(Parcel in) {
        locationName = in.readString();
        url = in.readString();
        id = in.readString();
        fileSize = in.readString();
        json = in.readString();
        type = in.readInt();
        title = in.readString();
        themeType = in.readString();
        category = in.readString();
        companyId = in.readString();
        uuid = in.readString();
        locationX = in.readDouble();
        locationY = in.readDouble();
        locationAddress = in.readString();
        iconId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationName);
        dest.writeString(url);
        dest.writeString(id);
        dest.writeString(fileSize);
        dest.writeString(json);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(themeType);
        dest.writeString(category);
        dest.writeString(companyId);
        dest.writeString(uuid);
        dest.writeDouble(locationX);
        dest.writeDouble(locationY);
        dest.writeString(locationAddress);
        dest.writeInt(iconId);
    }

    public static final Creator<CommonAddModel> CREATOR = new Creator<CommonAddModel>() {
        @Override
        public CommonAddModel createFromParcel(Parcel in) {
            return new CommonAddModel(in);
        }

        @Override
        public CommonAddModel[] newArray(int size) {
            return new CommonAddModel[size];
        }
    };

    public String getLocationName() {
        return locationName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getJson() {
        return json;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThemeType() {
        return themeType;
    }

    public String getCategory() {
        return category;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getUuid() {
        return uuid;
    }

    public double getLocationX() {
        return locationX;
    }

    public double getLocationY() {
        return locationY;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLocationX(double locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(double locationY) {
        this.locationY = locationY;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}
