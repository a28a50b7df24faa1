/*
 * Represents one contact person of a sales terminal, with photo url, name, phone, job, remarks,
 * uuid and media id, and can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the seven strings in the same order, because a Parcel is
 * read back by position and carries no field names.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact person of a sales terminal.
 */
public class TerminalContactModel implements Parcelable {

    private String url;
    private String contactName;
    private String contactTel;
    private String contactJob;
    private String remarks;
    private String uuid;
    private String mediaId;

    public TerminalContactModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other shifts every later value.
     */
    protected TerminalContactModel(Parcel in) {
        url = in.readString();
        contactName = in.readString();
        contactTel = in.readString();
        contactJob = in.readString();
        remarks = in.readString();
        uuid = in.readString();
        mediaId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(contactName);
        dest.writeString(contactTel);
        dest.writeString(contactJob);
        dest.writeString(remarks);
        dest.writeString(uuid);
        dest.writeString(mediaId);
    }

    /**
     * Android requires this static CREATOR field to rebuild instances and arrays from a Parcel;
     * newArray only allocates, leaving every entry null.
     */
    public static final Creator<TerminalContactModel> CREATOR = new Creator<TerminalContactModel>() {
        @Override
        public TerminalContactModel createFromParcel(Parcel in) {
            return new TerminalContactModel(in);
        }

        @Override
        public TerminalContactModel[] newArray(int size) {
            return new TerminalContactModel[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactJob() {
        return contactJob;
    }

    public void setContactJob(String contactJob) {
        this.contactJob = contactJob;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * uuid and mediaId have getters but no setters, so in the shown code they get values only from
     * a Parcel.
     */
    public String getUuid() {
        return uuid;
    }

    public String getMediaId() {
        return mediaId;
    }
}
