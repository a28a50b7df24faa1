/*
 * A Parcelable with no fields, so a parcelled instance carries no data at all.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the bravo (praise) dynamic list, passed between screens as a parcel.
 */
public class BravoDynamicModel implements Parcelable {

    public BravoDynamicModel() {
    }

    /**
     * Reads nothing; this matches the empty writeToParcel.
     */
    protected BravoDynamicModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BravoDynamicModel> CREATOR = new Creator<BravoDynamicModel>() {
        @Override
        public BravoDynamicModel createFromParcel(Parcel in) {
            // Always produces a fresh empty instance, whatever the Parcel contains.
            return new BravoDynamicModel(in);
        }

        @Override
        public BravoDynamicModel[] newArray(int size) {
            return new BravoDynamicModel[size];
        }
    };
}
