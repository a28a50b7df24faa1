/*
 * Adds a reportId to the task card. The Parcel constructor and writeToParcel both run the parent's
 * part first, so the parent's four strings lead and reportId is the last value in the Parcel.
 */
package com.quadania.tw.model;

import android.os.Parcel;

/**
 * A group report request card shared in chat: the task card's fields, and the report it asks for.
 */
public class CardReportDemand extends CardTask {

    private String reportId;

    public CardReportDemand() {
    }

    protected CardReportDemand(Parcel in) {
        super(in);
        reportId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(reportId);
    }

    /**
     * Declared on this class so that unparceling yields a CardReportDemand with its reportId
     * rather than a plain CardTask.
     */
    public static final Creator<CardReportDemand> CREATOR = new Creator<CardReportDemand>() {
        @Override
        public CardReportDemand createFromParcel(Parcel in) {
            return new CardReportDemand(in);
        }

        @Override
        public CardReportDemand[] newArray(int size) {
            return new CardReportDemand[size];
        }
    };

    public String getReportId() {
        return reportId;
    }
}
