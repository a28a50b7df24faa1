/*
 * Extends the member profile from MemberModel with a QR code string and two tokens. Parcelling
 * lets MemberModel write its part first and then appends the three strings. updateData refreshes
 * the profile from another MemberModel and leaves the tokens and QR code as they are.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel extends MemberModel implements Parcelable {

    private String qrcode;//用于生成二维码的字符串
    private String imToken;//IM的令牌
    private String token;//令牌

    public LoginModel() {
    }

    /**
     * Must read in writeToParcel's order: the MemberModel part via super, then qrcode, imToken and
     * token.
     */
    protected LoginModel(Parcel in) {
        super(in);
        qrcode = in.readString();
        imToken = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super part goes first, which matches the super(in) call that starts the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(qrcode);
        dest.writeString(imToken);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Copies profile fields from m one setter at a time. qrcode, imToken and token are not
     * touched, so the login tokens survive a profile refresh. Any field without a line here keeps
     * its old value.
     */
    public void updateData(MemberModel m) {
        setLetter(m.getLetter());
        setEmail(m.getEmail());
        setName(m.getName());
        setDisplayName(m.getDisplayName());
        setAvatar(m.getAvatar());
        setLabel(m.getLabel());
        setCommentName(m.getCommentName());
        setPhone(m.getPhone());
        setStar(m.getStar());
        setFriend(m.getFriend());
        setColleague(m.getColleague());
        setSameCompanyIds(m.getSameCompanyIds());
        setGender(m.getGender());
        setDepartment(m.getDepartment());
        setJobTitle(m.getJobTitle());
        setEntryTime(m.getEntryTime());
        setSign(m.getSign());
        setCoverUrl(m.getCoverUrl());
        setState(m.getState());
        setLeaveOffice(m.getLeaveOffice());
        setLastUpdateDate(m.getLastUpdateDate());
    }
}
