/*
 * A company the user belongs to, parceled as three strings followed by three ints in declaration
 * order. isDefault, isBind and authenticationStatus are ints, not booleans, so they hold whatever
 * values were supplied and default to 0. authenticationStatus can be set and is parceled, but has
 * no getter in this class.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company (team) the user belongs to, with its attestation status.
 */
public class CompanyInfoModel implements Parcelable {

    private String companyUuid;
    private String applyId;
    private String companyName;
    /**
     * Returned by getIsDefault as a raw int; the class does not map it to true or false.
     */
    private int isDefault;
    private int isBind;
    private int authenticationStatus;

    public CompanyInfoModel() {
    }

    /**
     * The three readInt calls must stay after the three readString calls, as in writeToParcel.
     */
    protected CompanyInfoModel(Parcel in) {
        companyUuid = in.readString();
        applyId = in.readString();
        companyName = in.readString();
        isDefault = in.readInt();
        isBind = in.readInt();
        authenticationStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyUuid);
        dest.writeString(applyId);
        dest.writeString(companyName);
        dest.writeInt(isDefault);
        dest.writeInt(isBind);
        dest.writeInt(authenticationStatus);
    }

    public static final Creator<CompanyInfoModel> CREATOR = new Creator<CompanyInfoModel>() {
        @Override
        public CompanyInfoModel createFromParcel(Parcel in) {
            return new CompanyInfoModel(in);
        }

        @Override
        public CompanyInfoModel[] newArray(int size) {
            return new CompanyInfoModel[size];
        }
    };

    public String getCompanyUuid() {
        return companyUuid;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }
}
