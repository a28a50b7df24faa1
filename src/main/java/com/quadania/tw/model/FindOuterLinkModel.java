package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An outside link picked for a document, passed back as a parcel.
 */
public class FindOuterLinkModel implements Parcelable {



    public FindOuterLinkModel() {
    }

    protected FindOuterLinkModel(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<FindOuterLinkModel> CREATOR = new Creator<FindOuterLinkModel>() {
        @Override
        public FindOuterLinkModel createFromParcel(Parcel in) {
            return new FindOuterLinkModel(in);
        }

        @Override
        public FindOuterLinkModel[] newArray(int size) {
            return new FindOuterLinkModel[size];
        }
    };

}
