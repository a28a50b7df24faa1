/*
 * Carries a link's url and title between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor form a matched pair, and CREATOR is what the platform calls to rebuild an
 * object from a parcel.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An outside link picked for a document, passed back as a parcel.
 */
public class FindOuterLinkModel implements Parcelable {

    private String url;
    private String title;

    public FindOuterLinkModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: url, then title. Reordering
     * only one side would swap the two values.
     */
    protected FindOuterLinkModel(Parcel in) {
        url = in.readString();
        title = in.readString();
    }

    public String getUrl() {
        return url;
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
        dest.writeString(url);
        dest.writeString(title);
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
