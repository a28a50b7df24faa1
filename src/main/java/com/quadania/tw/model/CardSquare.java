package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadania.tw.utils.ImageUtils;

public class CardSquare implements Parcelable {
    private String id;

    private String title;
    private String imgUrl;

    private String content;

    /**
     * These three are plain strings; of them only squareThemeType affects behaviour here, through
     * the image fallback.
     */
    private String squareCategory;
    private String squareThemeType;
    private String companyId;

    public static final Creator<CardSquare> CREATOR = new Creator<CardSquare>() {
        @Override
        public CardSquare[] newArray(int size) {
            return new CardSquare[size];
        }

        @Override
        public CardSquare createFromParcel(Parcel source) {
            return new CardSquare(source);
        }
    };

    /**
     * Reads the seven strings in the same order writeToParcel writes them, so the two methods must
     * change together.
     */
    private CardSquare(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.content = in.readString();
        this.squareCategory = in.readString();
        this.squareThemeType = in.readString();
        this.companyId = in.readString();
    }

    public CardSquare() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.content);
        dest.writeString(this.squareCategory);
        dest.writeString(this.squareThemeType);
        dest.writeString(this.companyId);
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        String url = null;
        if (TextUtils.isEmpty(this.imgUrl)) {
            // default drawable resources per theme type
            if ("ACTIVITY".equals(this.squareThemeType)) {
                url = "drawable://2130838568";
            } else if ("ARTICLE".equals(this.squareThemeType)) {
                url = "drawable://2130838570";
            } else if ("ANNOUNMNT".equals(this.squareThemeType)) {
                url = "drawable://2130838569";
            } else if ("SURVEY".equals(this.squareThemeType)) {
                url = "drawable://2130838575";
            }
        } else {
            url = this.imgUrl;
        }
        return url;
    }

    /**
     * Uses the same fallback chain as getImgUrl, so the two chains must be edited together. Only a
     * non-empty imgUrl is handled differently: it passes through ImageUtils.thumUrl. The fallback
     * URI is returned as is.
     */
    public String getThumbImgUrl(){
        String url = null;
        if (TextUtils.isEmpty(this.imgUrl)) {
            // default drawable resources per theme type
            if ("ACTIVITY".equals(this.squareThemeType)) {
                url = "drawable://2130838568";
            } else if ("ARTICLE".equals(this.squareThemeType)) {
                url = "drawable://2130838570";
            } else if ("ANNOUNMNT".equals(this.squareThemeType)) {
                url = "drawable://2130838569";
            } else if ("SURVEY".equals(this.squareThemeType)) {
                url = "drawable://2130838575";
            }
        } else {
            url = ImageUtils.thumUrl(imgUrl);
        }
        return url;
    }


    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSquareCategory() {
        return squareCategory;
    }

    public void setSquareCategory(String squareCategory) {
        this.squareCategory = squareCategory;
    }

    public String getSquareThemeType() {
        return squareThemeType;
    }

    public void setSquareThemeType(String squareThemeType) {
        this.squareThemeType = squareThemeType;
    }

    /**
     * Gson writes the raw imgUrl field, so an empty URL stays empty in the JSON and the theme
     * fallback is not applied.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Prints the raw imgUrl, not the fallback that the getters compute.
     */
    @Override
    public String toString() {
        return "CardSquare [id=" + id + ", title=" + title + ", imgUrl="
                + imgUrl + ", content=" + content + ", squareCategory="
                + squareCategory + ", squareThemeType=" + squareThemeType
                + ", companyId=" + companyId + "]";
    }


}
