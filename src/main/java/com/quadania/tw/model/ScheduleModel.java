/*
 * Represents a calendar entry. task2Schedule copies a TaskModel's id, title, description and end
 * time into a new schedule, and the Parcelable pair carries it between components.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日程：日历里的一项，由任务生成时取任务的id、标题、描述和截止时间
 */
public class ScheduleModel implements Parcelable {

    private String id; // 任务id
    private String title; // 标题
    private String desc; // 描述
    private long endTimeStamp; // 截止时间

    public ScheduleModel() {
    }

    public static ScheduleModel task2Schedule(TaskModel task) {
        ScheduleModel model = new ScheduleModel();
        // Only these four values are taken, and the schedule keeps no reference to the task. Later
        // edits to the task therefore do not reach it.
        model.id = task.getId();
        model.title = task.getTitle();
        model.desc = task.getDesc();
        model.endTimeStamp = task.getEndTimeStamp();
        return model;
    }

    /**
     * The field order is three strings, then one long, matching writeToParcel. A mismatch would
     * misread endTimeStamp.
     */
    protected ScheduleModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        desc = in.readString();
        endTimeStamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeLong(endTimeStamp);
    }

    public static final Creator<ScheduleModel> CREATOR = new Creator<ScheduleModel>() {
        @Override
        public ScheduleModel createFromParcel(Parcel in) {
            return new ScheduleModel(in);
        }

        @Override
        public ScheduleModel[] newArray(int size) {
            return new ScheduleModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
