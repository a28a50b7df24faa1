/*
 * Holds one favourite entry together with who collected it, and passes it between Android
 * components as a Parcelable. Twenty values are written in declaration order. All are strings
 * except createTime and createDate, which are longs, and the Parcel constructor reads them back in
 * that same order. Many fields have getters but no setters, so the Parcel constructor is the only
 * code in this class that assigns them.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite (collected) file or square item.
 */
public class CollectModel implements Parcelable {

    private String fileName;
    private String imageUrl;
    private String mediaId;
    /**
     * size is kept as a String, not a number, so any formatting in it is passed through unchanged.
     */
    private String size;
    private String icon;
    private String favouriteId;
    private String id;
    private String title;
    private String avatar;
    private String squareId;
    private String category;
    private String themeType;
    private String edgeGraphUrl;
    /**
     * createTime and createDate are separate longs, each parceled on its own; setCreateDate
     * changes only createDate.
     */
    private long createTime;
    private String companyId;
    private String abstrt;
    private long createDate;
    /**
     * favouriteType has a setter but no getter in this class. It is still parceled, so its value
     * survives a round trip.
     */
    private String favouriteType;
    private String uId; // 收藏者id
    private String uName; // 收藏者名字

    public CollectModel() {
    }

    /**
     * Twenty reads that match writeToParcel one for one. createTime is the 14th value and
     * createDate the 17th, both read as longs, so a new field must go in at the same position in
     * both methods.
     */
    protected CollectModel(Parcel in) {
        fileName = in.readString();
        imageUrl = in.readString();
        mediaId = in.readString();
        size = in.readString();
        icon = in.readString();
        favouriteId = in.readString();
        id = in.readString();
        title = in.readString();
        avatar = in.readString();
        squareId = in.readString();
        category = in.readString();
        themeType = in.readString();
        edgeGraphUrl = in.readString();
        createTime = in.readLong();
        companyId = in.readString();
        abstrt = in.readString();
        createDate = in.readLong();
        favouriteType = in.readString();
        uId = in.readString();
        uName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses writeLong for the two time fields and writeString for everything else; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(imageUrl);
        dest.writeString(mediaId);
        dest.writeString(size);
        dest.writeString(icon);
        dest.writeString(favouriteId);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(squareId);
        dest.writeString(category);
        dest.writeString(themeType);
        dest.writeString(edgeGraphUrl);
        dest.writeLong(createTime);
        dest.writeString(companyId);
        dest.writeString(abstrt);
        dest.writeLong(createDate);
        dest.writeString(favouriteType);
        dest.writeString(uId);
        dest.writeString(uName);
    }

    public static final Creator<CollectModel> CREATOR = new Creator<CollectModel>() {
        @Override
        public CollectModel createFromParcel(Parcel in) {
            return new CollectModel(in);
        }

        @Override
        public CollectModel[] newArray(int size) {
            return new CollectModel[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSize() {
        return size;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSquareId() {
        return squareId;
    }

    public String getCategory() {
        return category;
    }

    public String getThemeType() {
        return themeType;
    }

    public String getEdgeGraphUrl() {
        return edgeGraphUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getAbstrt() {
        return abstrt;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFavouriteType(String favouriteType) {
        this.favouriteType = favouriteType;
    }

    /**
     * The uId and uName accessors follow the field names as written: getuId, setuId and getuName.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getuName() {
        return uName;
    }
}
