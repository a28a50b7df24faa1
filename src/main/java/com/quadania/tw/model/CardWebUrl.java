/*
 * Web link card data that moves between Android components as a Parcelable: url, title, raw image
 * url and summary, written and read in that order. The thumbnail address is not stored; it is
 * computed from the raw image url each time it is asked for.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.utils.ImageUtils;

/**
 * A web link card shared in chat; the thumbnail url is made from imgUrl.
 */
public class CardWebUrl implements Parcelable {

    private String url;
    private String title;
    private String imgUrl;
    private String summary;

    public CardWebUrl() {
    }

    /**
     * The order is url, title, imgUrl, summary and must match writeToParcel. imgUrl sits third
     * here, unlike in the other card classes, so copying their order would swap fields.
     */
    protected CardWebUrl(Parcel in) {
        url = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        summary = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(summary);
    }

    public static final Creator<CardWebUrl> CREATOR = new Creator<CardWebUrl>() {
        @Override
        public CardWebUrl createFromParcel(Parcel in) {
            return new CardWebUrl(in);
        }

        @Override
        public CardWebUrl[] newArray(int size) {
            return new CardWebUrl[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImgUrl() {
        return ImageUtils.thumUrl(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
