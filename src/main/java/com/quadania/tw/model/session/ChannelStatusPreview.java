/*
 * Holds a per-channel snapshot (chat type, id, last unique id and message count) that can travel
 * through Android Parcels. Equality rests on id alone. Two previews with the same id but different
 * counts or ids of their last message are equal, and they land in the same hash bucket.
 */
package com.quadania.tw.model.session;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelStatusPreview implements Parcelable
{
    public int chatType;
    public String id;
    public long lastUniqueId;

    public int msgNum;


    @Override
    public String toString()
    {
        return "ChannelStatusPreview{" +
                "chatType=" + chatType +
                ", id='" + id + '\'' +
                ", lastUniqueId=" + lastUniqueId +
                ", msgNum=" + msgNum +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parcel data is read back by position, so this write order (int, String, long, int) must
        // match the Parcel constructor field for field.
        dest.writeInt(this.chatType);
        dest.writeString(this.id);
        dest.writeLong(this.lastUniqueId);
        dest.writeInt(this.msgNum);
    }

    public ChannelStatusPreview() {}

    /**
     * Reads in the exact order writeToParcel writes; reordering either side silently shifts every
     * later field.
     */
    protected ChannelStatusPreview(Parcel in)
    {
        this.chatType = in.readInt();
        this.id = in.readString();
        this.lastUniqueId = in.readLong();
        this.msgNum = in.readInt();
    }

    public static final Parcelable.Creator<ChannelStatusPreview> CREATOR = new Parcelable.Creator<ChannelStatusPreview>()
    {
        @Override
        public ChannelStatusPreview createFromParcel(Parcel source)
        {
            return new ChannelStatusPreview(source);
        }

        @Override
        public ChannelStatusPreview[] newArray(int size)
        {
            return new ChannelStatusPreview[size];
        }
    };

    /**
     * 仅以 {@link #id} 判断是否相同
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelStatusPreview that = (ChannelStatusPreview) o;

        // Two null ids count as equal; a null id never equals a non-null one.
        return !(id != null ? !id.equals(that.id) : that.id != null);
    }

    @Override
    public int hashCode()
    {
        // A null id hashes to 0, which keeps hashCode consistent with equals treating two null ids
        // as equal.
        return id != null ? id.hashCode() : 0;
    }
}
