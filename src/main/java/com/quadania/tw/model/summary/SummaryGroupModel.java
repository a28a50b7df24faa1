/*
 * Summary group value object that travels between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the four fields in one fixed order, and CREATOR is
 * what Android calls to rebuild an instance from a Parcel. There are no setters, so a no-arg
 * instance keeps 0 and null until something else fills it.
 */
package com.quadania.tw.model.summary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work summary group.
 */
public class SummaryGroupModel implements Parcelable {

    private int enable;
    private String name;
    private int flag;
    private int remindFlag;

    public SummaryGroupModel() {
    }

    /**
     * Reads enable, name, flag and remindFlag in exactly the order writeToParcel writes them;
     * changing one order without the other shifts every later value.
     */
    protected SummaryGroupModel(Parcel in) {
        enable = in.readInt();
        name = in.readString();
        flag = in.readInt();
        remindFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enable);
        dest.writeString(name);
        dest.writeInt(flag);
        dest.writeInt(remindFlag);
    }

    public static final Creator<SummaryGroupModel> CREATOR = new Creator<SummaryGroupModel>() {
        @Override
        public SummaryGroupModel createFromParcel(Parcel in) {
            return new SummaryGroupModel(in);
        }

        @Override
        public SummaryGroupModel[] newArray(int size) {
            return new SummaryGroupModel[size];
        }
    };

    public int getEnable() {
        return enable;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public int getRemindFlag() {
        return remindFlag;
    }
}
