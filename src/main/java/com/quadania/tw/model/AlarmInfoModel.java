/*
 * A mutable reminder record. It holds the remind type, two long times, a uuid, a title and a
 * business key. It is Parcelable so it can be passed between components, and its six fields are
 * written and read in one fixed order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reminder alarm for a task or an attendance shift.
 */
public class AlarmInfoModel implements Parcelable {

    private String remindType;
    private long remindTime;
    private long businessTime;
    private String uuid;
    private String title;
    private String businessKey;

    public AlarmInfoModel() {
    }

    /**
     * The order must match writeToParcel exactly: type, remind time, business time, uuid, title,
     * key. Swapping the two longs would silently exchange the two times.
     */
    protected AlarmInfoModel(Parcel in) {
        remindType = in.readString();
        remindTime = in.readLong();
        businessTime = in.readLong();
        uuid = in.readString();
        title = in.readString();
        businessKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeString(remindType);
        dest.writeLong(remindTime);
        dest.writeLong(businessTime);
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(businessKey);
    }

    /**
     * Parcelable factory. newArray only allocates an array, with every slot null.
     */
    public static final Creator<AlarmInfoModel> CREATOR = new Creator<AlarmInfoModel>() {
        @Override
        public AlarmInfoModel createFromParcel(Parcel in) {
            return new AlarmInfoModel(in);
        }

        @Override
        public AlarmInfoModel[] newArray(int size) {
            return new AlarmInfoModel[size];
        }
    };

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(long businessTime) {
        this.businessTime = businessTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }
}
