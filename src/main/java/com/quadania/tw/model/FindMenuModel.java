/*
 * One find-page menu entry, read-only through its getters, that passes between Android components
 * as a Parcelable. Its thirteen fields are written in declaration order. All are strings except
 * msgCnt, isShow and menuExistRedPoint, which are ints, and the Parcel constructor reads them back
 * the same way. With no setters, this class assigns the fields only when unparceling.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One menu of the find page, with its unread count and red dot.
 */
public class FindMenuModel implements Parcelable {

    private String companyId;
    private String menuId;
    private String url;
    private String companyType;
    private String logo;
    private String name;
    /**
     * msgCnt is an int count that is 0 unless supplied; the class does not clamp or check it.
     */
    private int msgCnt;
    private String companyName;
    private String description;
    /**
     * isShow and menuExistRedPoint are raw ints, not booleans. Their getters return them
     * unchanged, and the class fixes no meaning for their values.
     */
    private int isShow;
    private int menuExistRedPoint;
    private String newThumbAvatar;
    private String type;

    public FindMenuModel() {
    }

    /**
     * Order matters here. msgCnt is the 7th value, isShow the 10th and menuExistRedPoint the 11th,
     * each read with readInt; any other read there would misalign newThumbAvatar and type.
     */
    protected FindMenuModel(Parcel in) {
        companyId = in.readString();
        menuId = in.readString();
        url = in.readString();
        companyType = in.readString();
        logo = in.readString();
        name = in.readString();
        msgCnt = in.readInt();
        companyName = in.readString();
        description = in.readString();
        isShow = in.readInt();
        menuExistRedPoint = in.readInt();
        newThumbAvatar = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyId);
        dest.writeString(menuId);
        dest.writeString(url);
        dest.writeString(companyType);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeInt(msgCnt);
        dest.writeString(companyName);
        dest.writeString(description);
        dest.writeInt(isShow);
        dest.writeInt(menuExistRedPoint);
        dest.writeString(newThumbAvatar);
        dest.writeString(type);
    }

    public static final Creator<FindMenuModel> CREATOR = new Creator<FindMenuModel>() {
        @Override
        public FindMenuModel createFromParcel(Parcel in) {
            return new FindMenuModel(in);
        }

        @Override
        public FindMenuModel[] newArray(int size) {
            return new FindMenuModel[size];
        }
    };

    public String getCompanyId() {
        return companyId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getUrl() {
        return url;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getMsgCnt() {
        return msgCnt;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDescription() {
        return description;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getMenuExistRedPoint() {
        return menuExistRedPoint;
    }

    public String getNewThumbAvatar() {
        return newThumbAvatar;
    }

    public String getType() {
        return type;
    }
}
