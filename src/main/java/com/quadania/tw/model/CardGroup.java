/*
 * A Parcelable chat card for a group. It holds the id, name, member count and raw image url. The
 * url is only read back in thumbnail form, through ImageUtils.thumUrl.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.utils.ImageUtils;

/**
 * A group card shared in chat; the thumbnail url is made from imgUrl.
 */
public class CardGroup implements Parcelable {

    private String id;
    private String name;
    /**
     * An int, read and written at the same position in the Parcel.
     */
    private int groupMemberNum;
    /**
     * Stored as given. The only getter returns the thumbnail form, not this raw value.
     */
    private String imgUrl;

    public CardGroup() {
    }

    /**
     * The order must match writeToParcel: id, name, the int count, then imgUrl. Moving the int
     * would shift every read after it.
     */
    protected CardGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        groupMemberNum = in.readInt();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(groupMemberNum);
        dest.writeString(imgUrl);
    }

    /**
     * Parcelable factory that goes through the protected constructor.
     */
    public static final Creator<CardGroup> CREATOR = new Creator<CardGroup>() {
        @Override
        public CardGroup createFromParcel(Parcel in) {
            return new CardGroup(in);
        }

        @Override
        public CardGroup[] newArray(int size) {
            return new CardGroup[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupMemberNum() {
        return groupMemberNum;
    }

    public void setGroupMemberNum(int groupMemberNum) {
        this.groupMemberNum = groupMemberNum;
    }

    /**
     * Recomputed from imgUrl on every call, so a later setImgUrl is reflected at once.
     */
    public String getThumbImageUrl() {
        return ImageUtils.thumUrl(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
