/*
 * Holds one remote key as three strings and lets it pass between Android components as a
 * Parcelable; keyStr is the text the key adapters show on each button.
 */
package com.quadania.ztas.sunlogin.zt2.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteKey implements Parcelable {

    public String keyStr;
    public String key;
    public String metastate;

    public RemoteKey() {
    }

    public RemoteKey(String keyStr, String key, String metastate) {
        this.keyStr = keyStr;
        this.key = key;
        this.metastate = metastate;
    }

    @Override
    public String toString() {
        return "RemoteKey{" +
                "keyStr='" + keyStr + '\'' +
                ", key='" + key + '\'' +
                ", metastate='" + metastate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order keyStr, key, metastate, and the Parcel constructor reads
        // them back in that same order, so the two must change together.
        dest.writeString(this.keyStr);
        dest.writeString(this.key);
        dest.writeString(this.metastate);
    }

    /**
     * Called by CREATOR; null fields survive the round trip because writeString and readString
     * accept null.
     */
    protected RemoteKey(Parcel in) {
        this.keyStr = in.readString();
        this.key = in.readString();
        this.metastate = in.readString();
    }

    public static final Parcelable.Creator<RemoteKey> CREATOR = new Parcelable.Creator<RemoteKey>() {
        @Override
        public RemoteKey createFromParcel(Parcel source) {
            return new RemoteKey(source);
        }

        @Override
        public RemoteKey[] newArray(int size) {
            return new RemoteKey[size];
        }
    };
}
