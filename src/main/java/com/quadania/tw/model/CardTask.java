/*
 * Task card data (title, id, content and a raw image url) that travels as a Parcelable and is the
 * parent of the report and sign-in request cards. Subclasses read and write these four strings
 * first through super, so their own fields follow. Changing the order or count here therefore
 * shifts every subclass field too.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.utils.ImageUtils;

/**
 * A task card shared in chat; the thumbnail url is made from imgUrl.
 */
public class CardTask implements Parcelable {

    private String title;
    private String id;
    private String content;
    private String imgUrl;

    public CardTask() {
    }

    /**
     * Protected so subclass Parcel constructors can call it first. It consumes exactly four
     * strings, which leaves the Parcel positioned at the subclass's first field.
     */
    protected CardTask(Parcel in) {
        title = in.readString();
        id = in.readString();
        content = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(imgUrl);
    }

    public static final Creator<CardTask> CREATOR = new Creator<CardTask>() {
        @Override
        public CardTask createFromParcel(Parcel in) {
            return new CardTask(in);
        }

        @Override
        public CardTask[] newArray(int size) {
            return new CardTask[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Derived per call via ImageUtils.thumUrl; imgUrl itself has no getter.
     */
    public String getThumbImgUrl() {
        return ImageUtils.thumUrl(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
