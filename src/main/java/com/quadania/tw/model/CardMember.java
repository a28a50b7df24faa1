/*
 * Member card data (name, id, sign and a raw image url) that can be passed between Android
 * components as a Parcelable. Writing goes through writeToParcel and reading through the Parcel
 * constructor, and the two must keep the same field order. CREATOR is the field the framework uses
 * to rebuild instances. The raw url is kept as given, and the thumbnail address is derived from it
 * each time it is read.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.utils.ImageUtils;

/**
 * A member card shared in chat; the thumbnail url is made from imgUrl.
 */
public class CardMember implements Parcelable {

    private String name;
    private String id;
    private String sign;
    private String imgUrl;

    public CardMember() {
    }

    /**
     * Field order here must match writeToParcel exactly, because a Parcel holds values by
     * position, not by name.
     */
    protected CardMember(Parcel in) {
        name = in.readString();
        id = in.readString();
        sign = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(sign);
        dest.writeString(imgUrl);
    }

    public static final Creator<CardMember> CREATOR = new Creator<CardMember>() {
        @Override
        public CardMember createFromParcel(Parcel in) {
            return new CardMember(in);
        }

        @Override
        public CardMember[] newArray(int size) {
            return new CardMember[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Derives the value on every call by passing imgUrl to ImageUtils.thumUrl; the stored raw url
     * itself has no getter.
     */
    public String getThumbImgUrl() {
        return ImageUtils.thumUrl(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
