/*
 * Holds a square topic's id, name and label names, and passes it between components as a
 * Parcelable. The id travels as an int and the two strings follow it. writeToParcel and the Parcel
 * constructor must keep that same order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A square topic.
 */
public class TopicModel implements Parcelable {

    private int id;
    private String name;
    /**
     * labelNames is one String, not a list. Any splitting into separate labels is left to callers.
     */
    private String labelNames;

    public TopicModel() {
    }

    /**
     * Reads int, then string, then string, mirroring writeToParcel. Reordering either side swaps
     * name and labelNames or misreads the int.
     */
    protected TopicModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        labelNames = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(labelNames);
    }

    /**
     * The framework finds CREATOR by name when unparceling a TopicModel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<TopicModel> CREATOR = new Creator<TopicModel>() {
        @Override
        public TopicModel createFromParcel(Parcel in) {
            return new TopicModel(in);
        }

        @Override
        public TopicModel[] newArray(int size) {
            return new TopicModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabelNames() {
        return labelNames;
    }
}
