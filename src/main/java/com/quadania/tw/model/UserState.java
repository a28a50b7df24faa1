/*
 * Carries a member's online state as a Parcelable that holds only userId. Any further field must
 * be added to both writeToParcel and the Parcel constructor at the same position.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member's online state.
 */
public class UserState implements Parcelable {

    private String userId;

    public UserState() {
    }

    /**
     * A null userId survives the round trip, because writeString accepts null and readString
     * returns it.
     */
    protected UserState(Parcel in) {
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }

    /**
     * Required by the Parcelable contract: the framework reads this field by name to rebuild a
     * UserState.
     */
    public static final Creator<UserState> CREATOR = new Creator<UserState>() {
        @Override
        public UserState createFromParcel(Parcel in) {
            return new UserState(in);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };

    public String getUserId() {
        return userId;
    }
}
