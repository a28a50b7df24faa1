/*
 * Holds an achievement's id and title, and can be written to and restored from a Parcel.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An achievement picked on the relevance screen and returned to the document editor as a parcel.
 */
public class AchieveModel implements Parcelable {

    private String id;
    private String title;

    public AchieveModel() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    protected AchieveModel(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<AchieveModel> CREATOR = new Creator<AchieveModel>() {
        @Override
        public AchieveModel createFromParcel(Parcel in) {
            return new AchieveModel(in);
        }

        @Override
        public AchieveModel[] newArray(int size) {
            return new AchieveModel[size];
        }
    };
}
