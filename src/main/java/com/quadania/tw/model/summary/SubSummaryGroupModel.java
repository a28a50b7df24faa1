/*
 * Represents a summary sub-group by its name alone. It implements Parcelable, writing and reading
 * that single string, so it can be passed between Android components.
 */
package com.quadania.tw.model.summary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-group of a work summary group.
 */
public class SubSummaryGroupModel implements Parcelable {

    private String groupName;

    public SubSummaryGroupModel() {
    }

    protected SubSummaryGroupModel(Parcel in) {
        groupName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
    }

    /**
     * Android requires this static CREATOR to rebuild the model from a Parcel; any new field must
     * be added to both writeToParcel and the Parcel constructor in the same position.
     */
    public static final Creator<SubSummaryGroupModel> CREATOR = new Creator<SubSummaryGroupModel>() {
        @Override
        public SubSummaryGroupModel createFromParcel(Parcel in) {
            return new SubSummaryGroupModel(in);
        }

        @Override
        public SubSummaryGroupModel[] newArray(int size) {
            return new SubSummaryGroupModel[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }
}
