/*
 * Message with an int type, text stored as GBK bytes, and a long time, usable both as a protostuff
 * message through its @Tag fields and as an Android Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, type then msg then time, or a restored
 * object gets shifted values. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.braredex.chat.socket.data.response.team;

import android.os.Parcel;
import android.os.Parcelable;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppConfirmBoxMsg implements Parcelable {
    @Tag(1)
    public int type;
    @Tag(2)
    public byte[] msg;
    @Tag(3)
    public long time;

    @Override
    public String toString() {
        return "MobileAppConfirmBoxMsg{" +
                "type=" + type +
                ", msg=" + (msg != null ? new String(msg, Charset.forName("gbk")) : null) +
                ", time=" + time +
                '}';
    }

    /**
     * Returns an empty string for a null or empty msg, while toString prints null for a null msg.
     */
    public String getMsg() {
        if (msg == null || msg.length == 0)
            return "";
        return new String(msg, Charset.forName("gbk"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeByteArray(this.msg);
        dest.writeLong(this.time);
    }

    /**
     * This is declared explicitly because the Parcel constructor below removes the implicit
     * no-argument constructor.
     */
    public MobileAppConfirmBoxMsg() {
    }

    protected MobileAppConfirmBoxMsg(Parcel in) {
        this.type = in.readInt();
        this.msg = in.createByteArray();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<MobileAppConfirmBoxMsg> CREATOR = new Parcelable.Creator<MobileAppConfirmBoxMsg>() {
        @Override
        public MobileAppConfirmBoxMsg createFromParcel(Parcel source) {
            return new MobileAppConfirmBoxMsg(source);
        }

        @Override
        public MobileAppConfirmBoxMsg[] newArray(int size) {
            return new MobileAppConfirmBoxMsg[size];
        }
    };
}
