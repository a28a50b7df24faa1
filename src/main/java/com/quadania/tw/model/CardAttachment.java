/*
 * Describes a chat attachment as a Parcelable record that Gson can also serialize, and supplies
 * static helpers that turn a file name into an attachment type code and a type code into an icon
 * drawable. The code that typeOf returns is the input imgResOf switches on, and the chosen
 * drawable id can be stored in imgRes. getCollectModel copies selected fields into a new
 * CollectModel.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadania.tw.utils.FileUtils;
import com.quadania.zgas.R;

public class CardAttachment implements Parcelable {
    /**
     * Type codes shared by typeOf and imgResOf.
     */
    public static final int ATTACH_TYPE_AUDIO = 0;
    public static final int ATTACH_TYPE_VIDEO = 1;
    public static final int ATTACH_TYPE_ZIP = 2;

    public static final int ATTACH_TYPE_WORD = 3;
    public static final int ATTACH_TYPE_EXECL = 4;
    public static final int ATTACH_TYPE_PDF = 5;
    public static final int ATTACH_TYPE_PPT = 6;
    public static final int ATTACH_TYPE_TXT = 7;
    /**
     * IMG and URL both have the value 8, so either name selects the same case in imgResOf.
     */
    public static final int ATTACH_TYPE_IMG = 8;
    public static final int ATTACH_TYPE_URL = 8;
    /**
     * typeOf returns -1 when no extension matches, and imgResOf leaves it on the unknown-icon
     * default.
     */
    public static final int ATTACH_TYPE_UNKNOW = -1;


    private String id;

    private String title;

    /**
     * Drawable resource id kept with the data; getCollectModel passes it on as a decimal string.
     */
    private int imgRes;

    private String name;

    private String attachUrl;

    /**
     * getCollectModel copies this value into the CollectModel id, not the id field.
     */
    private String ccd;

    /**
     * 发送人id
     */
    private String senderId;

    /**
     * Holds one of the ATTACH_TYPE_ codes.
     */
    private int type;


    public static final Creator<CardAttachment> CREATOR = new Creator<CardAttachment>() {
        @Override
        public CardAttachment[] newArray(int size) {
            return new CardAttachment[size];
        }

        @Override
        public CardAttachment createFromParcel(Parcel source) {
            return new CardAttachment(source);
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with two ints among six
     * strings. Adding or moving a field on one side without the other shifts every later read.
     */
    private CardAttachment(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.imgRes = in.readInt();
        this.name = in.readString();
        this.attachUrl = in.readString();
        this.ccd = in.readString();
        this.senderId = in.readString();
        this.type = in.readInt();
    }

    public CardAttachment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.imgRes);
        dest.writeString(this.name);
        dest.writeString(this.attachUrl);
        dest.writeString(this.ccd);
        dest.writeString(this.senderId);
        dest.writeInt(this.type);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gson writes the instance fields under their own names, so renaming a field changes the JSON
     * keys.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCcd() {
        return ccd;
    }

    public void setCcd(String ccd) {
        this.ccd = ccd;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * Derives the code from the extension that FileUtils.getFileExtension returns, compared
     * case-insensitively. A null or empty extension, or one outside the listed sets, gives
     * ATTACH_TYPE_UNKNOW. For example, an extension of "Mp3" matches the audio branch and yields
     * 0, and "xlsx" yields ATTACH_TYPE_EXECL (4).
     */
    public static int typeOf(String name) {
        String extName = FileUtils.getFileExtension(name);
        int type = ATTACH_TYPE_UNKNOW;

        if (!TextUtils.isEmpty(extName)) {
            if ("DOC".equalsIgnoreCase(extName) || "DOCX".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_WORD;
            } else if ("PPT".equalsIgnoreCase(extName) || "PPTX".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_PPT;
            } else if ("XLS".equalsIgnoreCase(extName) || "XLSX".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_EXECL;
            } else if ("PDF".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_PDF;
            } else if ("TXT".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_TXT;
            } else if ("ZIP".equalsIgnoreCase(extName) || "RAR".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_ZIP;
            } else if ("AAC".equalsIgnoreCase(extName) || "SPX".equalsIgnoreCase(extName) || "M4A".equalsIgnoreCase(extName) || "MP3".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_AUDIO;
            } else if ("MP4".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_VIDEO;
            } else if ("JPG".equalsIgnoreCase(extName) || "PNG".equalsIgnoreCase(extName) || "JPEG".equalsIgnoreCase(extName) || "BMP".equalsIgnoreCase(extName)) {
                type = ATTACH_TYPE_URL;
            }
        }
        return type;

    }


    /**
     * Maps a type code to an icon, and any code without a case, such as -1, keeps the unknown-icon
     * default. For example, an image extension gives 8 from typeOf, which hits the ATTACH_TYPE_IMG
     * case and returns ic_attach_img.
     */
    public static int imgResOf(int code) {
        int imgRes = R.drawable.ic_attach_unknow;
        switch (code) {
            case ATTACH_TYPE_AUDIO:
                imgRes = R.drawable.ic_attach_audio;
                break;
            case ATTACH_TYPE_IMG:
                imgRes = R.drawable.ic_attach_img;
                break;
            case ATTACH_TYPE_VIDEO:
                // Video is the only case that uses a drawable outside the ic_attach_ set.
                imgRes = R.drawable.type_video;
                break;
            case ATTACH_TYPE_EXECL:
                imgRes = R.drawable.ic_attach_excel;
                break;
            case ATTACH_TYPE_PDF:
                imgRes = R.drawable.ic_attach_pdf;
                break;
            case ATTACH_TYPE_PPT:
                imgRes = R.drawable.ic_attach_ppt;
                break;
            case ATTACH_TYPE_TXT:
                imgRes = R.drawable.ic_attach_txt;
                break;
            case ATTACH_TYPE_WORD:
                imgRes = R.drawable.ic_attach_word;
                break;
            case ATTACH_TYPE_ZIP:
                imgRes = R.drawable.ic_attach_zip;
                break;
        }

        return imgRes;
    }


    /**
     * Builds a new CollectModel on each call. imgRes becomes a string by concatenation, so 0
     * becomes "0". ccd fills the id, senderId fills uId, and attachUrl fills the image URL.
     */
    public CollectModel getCollectModel() {
        CollectModel collectModel = new CollectModel();
        collectModel.setIcon(imgRes + "");
        collectModel.setuId(this.senderId);
        collectModel.setId(this.ccd);
        collectModel.setFileName(this.name);
        collectModel.setImageUrl(this.attachUrl);
        return collectModel;
    }

    @Override
    public String toString() {
        return "CardAttachment{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", imgRes=" + imgRes +
                ", name='" + name + '\'' +
                ", attachUrl='" + attachUrl + '\'' +
                ", ccd='" + ccd + '\'' +
                ", senderId='" + senderId + '\'' +
                ", type=" + type +
                '}';
    }
}
