package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.utils.ImageUtils;

/**
 * An achievement card shared in chat; the thumbnail url is made from imgUrl.
 */
public class CardAchievement implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String imgUrl;

    public CardAchievement() {
    }

    protected CardAchievement(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imgUrl);
    }

    public static final Creator<CardAchievement> CREATOR = new Creator<CardAchievement>() {
        @Override
        public CardAchievement createFromParcel(Parcel in) {
            return new CardAchievement(in);
        }

        @Override
        public CardAchievement[] newArray(int size) {
            return new CardAchievement[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbImgUrl() {
        return ImageUtils.thumUrl(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
