/*
 * Represents one product line of a sales report, with its big-class name, product name and number
 * as strings. It implements Parcelable so lines can be passed between Android components.
 */
package com.quadania.tw.model.attendance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product line of a terminal sales report, grouped by its big class.
 */
public class TerminalSalesReportDetailModel implements Parcelable {

    private String bigClassName;
    private String productName;
    private String number;

    public TerminalSalesReportDetailModel() {
    }

    /**
     * Reads bigClassName, productName and number in the order writeToParcel writes them; both
     * sides must change together.
     */
    protected TerminalSalesReportDetailModel(Parcel in) {
        bigClassName = in.readString();
        productName = in.readString();
        number = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors inside.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bigClassName);
        dest.writeString(productName);
        dest.writeString(number);
    }

    /**
     * Android needs this static CREATOR to rebuild lines from a Parcel; newArray yields an array
     * of nulls.
     */
    public static final Creator<TerminalSalesReportDetailModel> CREATOR = new Creator<TerminalSalesReportDetailModel>() {
        @Override
        public TerminalSalesReportDetailModel createFromParcel(Parcel in) {
            return new TerminalSalesReportDetailModel(in);
        }

        @Override
        public TerminalSalesReportDetailModel[] newArray(int size) {
            return new TerminalSalesReportDetailModel[size];
        }
    };

    public String getBigClassName() {
        return bigClassName;
    }

    public String getProductName() {
        return productName;
    }

    public String getNumber() {
        return number;
    }
}
