/*
 * Declares a Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a round trip yields a fresh default object.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a group's custom visibility range.
 */
public class RangeModel implements Parcelable {



    public RangeModel() {
    }

    /**
     * Any field added to this class must be read here in the same order that writeToParcel writes
     * it.
     */
    protected RangeModel(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<RangeModel> CREATOR = new Creator<RangeModel>() {
        @Override
        public RangeModel createFromParcel(Parcel in) {
            return new RangeModel(in);
        }

        @Override
        public RangeModel[] newArray(int size) {
            return new RangeModel[size];
        }
    };

}
