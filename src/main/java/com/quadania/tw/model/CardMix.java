/*
 * Content of a picture-and-text card, parceled as four strings, a long and an int in a fixed
 * order. Only fodderImgUrl is stored for images. getBigFodderImgUrl, getOriFodderImageUrl,
 * getCoverFodderImgUrl and getEdgeFodderImgUrl each pass it to a different ImageUtils method when
 * called, so one setFodderImgUrl call changes all four results at once.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.utils.ImageUtils;

/**
 * 图文卡片的内容；各尺寸的图片地址都由素材图片地址fodderImgUrl生成
 */
public class CardMix implements Parcelable {

    private String title;
    private long fodderCreateDate;
    private String fodderDigest;
    private String url;
    private int contentType;
    private String fodderImgUrl;

    public CardMix() {
    }

    /**
     * Uses typed reads that match writeToParcel: readLong for fodderCreateDate and readInt for
     * contentType. A mismatched type or order misaligns every later field.
     */
    protected CardMix(Parcel in) {
        title = in.readString();
        fodderCreateDate = in.readLong();
        fodderDigest = in.readString();
        url = in.readString();
        contentType = in.readInt();
        fodderImgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(fodderCreateDate);
        dest.writeString(fodderDigest);
        dest.writeString(url);
        dest.writeInt(contentType);
        dest.writeString(fodderImgUrl);
    }

    public static final Creator<CardMix> CREATOR = new Creator<CardMix>() {
        @Override
        public CardMix createFromParcel(Parcel in) {
            return new CardMix(in);
        }

        @Override
        public CardMix[] newArray(int size) {
            return new CardMix[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public long getFodderCreateDate() {
        return fodderCreateDate;
    }

    /**
     * Computed on each call from fodderImgUrl through ImageUtils.bigUrl; nothing is cached, so the
     * result always follows the latest setFodderImgUrl.
     */
    public String getBigFodderImgUrl() {
        return ImageUtils.bigUrl(fodderImgUrl);
    }

    public String getFodderDigest() {
        return fodderDigest;
    }

    public String getUrl() {
        return url;
    }

    public String getOriFodderImageUrl() {
        return ImageUtils.oriUrl(fodderImgUrl);
    }

    public String getCoverFodderImgUrl() {
        return ImageUtils.coverUrl(fodderImgUrl);
    }

    public String getEdgeFodderImgUrl() {
        return ImageUtils.edgeUrl(fodderImgUrl);
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFodderImgUrl(String fodderImgUrl) {
        this.fodderImgUrl = fodderImgUrl;
    }
}
