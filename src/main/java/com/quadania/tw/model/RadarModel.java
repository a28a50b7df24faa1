/*
 * Declares a Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a round trip yields a fresh default object.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user found by the radar (nearby) search.
 */
public class RadarModel implements Parcelable {



    public RadarModel() {
    }

    /**
     * Any field added to this class must be read here in the same order that writeToParcel writes
     * it.
     */
    protected RadarModel(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<RadarModel> CREATOR = new Creator<RadarModel>() {
        @Override
        public RadarModel createFromParcel(Parcel in) {
            return new RadarModel(in);
        }

        @Override
        public RadarModel[] newArray(int size) {
            return new RadarModel[size];
        }
    };

}
