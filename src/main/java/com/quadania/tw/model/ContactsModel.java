/*
 * Parcelable entry for the recent-contacts and address-book lists. An entry is identified by id
 * and type, while name, avatar and letter are display data. setEmpty clears the display data and
 * the two-argument constructor leaves it null, so both yield an identity-only entry. more has a
 * getter but no setter, so in this class it becomes true only through unparceling.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最近联系人/通讯录的一项：成员(type "1")或群(type "3")。
 * For members the avatar field may carry the gender number instead of an image.
 */
public class ContactsModel implements Parcelable {

    public static final String TYPE_MEMBER = "1"; // 成员
    public static final String TYPE_GROUP = "3"; // 群

    private String id; // 成员或群id
    private String type; // 类型 1成员 3群
    private String name; // 名字
    private String avatar; // 头像(或性别值)
    private String letter; // 名字首字母
    private boolean more; // 列表中的"更多"项

    public ContactsModel() {
    }

    public ContactsModel(String id, String type) {
        this.id = id;
        this.type = type;
    }

    protected ContactsModel(Parcel in) {
        id = in.readString();
        type = in.readString();
        name = in.readString();
        avatar = in.readString();
        letter = in.readString();
        // more travels as a byte: writeToParcel stores 1 or 0, and any non-zero byte reads back as
        // true.
        more = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(letter);
        dest.writeByte((byte) (more ? 1 : 0));
    }

    public static final Creator<ContactsModel> CREATOR = new Creator<ContactsModel>() {
        @Override
        public ContactsModel createFromParcel(Parcel in) {
            return new ContactsModel(in);
        }

        @Override
        public ContactsModel[] newArray(int size) {
            return new ContactsModel[size];
        }
    };

    /**
     * 本地没有该成员时清空显示信息，只留id和类型
     */
    public void setEmpty() {
        // id, type and more are left untouched.
        this.name = null;
        this.avatar = null;
        this.letter = null;
    }

    /**
     * Calls TYPE_MEMBER.equals(type), so a null type returns false instead of throwing. TYPE_GROUP
     * or any other value also gives false.
     */
    public boolean isMember() {
        return TYPE_MEMBER.equals(type);
    }

    public boolean isMore() {
        return more;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
