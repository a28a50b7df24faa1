/*
 * Holds an integer type and GBK message bytes, filled through protostuff tags and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must stay in step:
 * type as an int, then msg as a byte array. Otherwise fields would be read from the wrong bytes.
 */
package com.braredex.chat.socket.data.entry;

import android.os.Parcel;
import android.os.Parcelable;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppMessageBox implements Parcelable {
    @Tag(1)
    public int type;
    @Tag(2)
    public byte[] msg;

    @Override
    public String toString() {
        return "MobileAppMessageBox{" +
                "type=" + type +
                ", msg=" + getMsg() +
                '}';
    }

    /**
     * Null and zero-length arrays both give an empty string, so toString never shows null for the
     * message.
     */
    public String getMsg() {
        return msg == null || msg.length == 0 ? "" : new String(msg, Charset.forName("gbk"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByteArray(this.msg);
    }

    public MobileAppMessageBox() {
    }

    protected MobileAppMessageBox(Parcel in) {
        this.type = in.readInt();
        this.msg = in.createByteArray();
    }

    /**
     * Android rebuilds instances through this static CREATOR field, and newArray only allocates an
     * empty array.
     */
    public static final Parcelable.Creator<MobileAppMessageBox> CREATOR = new Parcelable.Creator<MobileAppMessageBox>() {
        @Override
        public MobileAppMessageBox createFromParcel(Parcel source) {
            return new MobileAppMessageBox(source);
        }

        @Override
        public MobileAppMessageBox[] newArray(int size) {
            return new MobileAppMessageBox[size];
        }
    };
}
