/*
 * Represents one photo in a terminal photo report, with its child name, description, media url and
 * uuid. It implements Parcelable so it can be passed between Android components.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a terminal photo report.
 */
public class TerminalImageReportDetailModel implements Parcelable {

    private String imageChildName;
    private String description;
    private String mediaUrl;
    private String uuid;

    public TerminalImageReportDetailModel() {
    }

    /**
     * Must read the four strings in the same order writeToParcel writes them, since a Parcel
     * carries no field names.
     */
    protected TerminalImageReportDetailModel(Parcel in) {
        imageChildName = in.readString();
        description = in.readString();
        mediaUrl = in.readString();
        uuid = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageChildName);
        dest.writeString(description);
        dest.writeString(mediaUrl);
        dest.writeString(uuid);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls to be filled.
     */
    public static final Creator<TerminalImageReportDetailModel> CREATOR = new Creator<TerminalImageReportDetailModel>() {
        @Override
        public TerminalImageReportDetailModel createFromParcel(Parcel in) {
            return new TerminalImageReportDetailModel(in);
        }

        @Override
        public TerminalImageReportDetailModel[] newArray(int size) {
            return new TerminalImageReportDetailModel[size];
        }
    };

    public String getImageChildName() {
        return imageChildName;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getUuid() {
        return uuid;
    }
}
