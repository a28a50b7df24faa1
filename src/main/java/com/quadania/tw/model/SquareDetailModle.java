/*
 * Holds one square item for lists and local caching, and lets it travel between Android components
 * as a Parcelable. writeToParcel writes all 26 fields in declaration order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Both sequences must
 * stay in step, because a Parcel carries no field names, only values one after another. Many
 * fields, such as the counters, grades and sender data, have setters but no getters, so they are
 * filled by callers and travel on through the parcel without being read back here.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One square (bulletin) item as listed and cached locally.
 */
public class SquareDetailModle implements Parcelable {

    private String id;
    private String category;
    private String title;
    private String fromWho;
    /**
     * createDatetime and newLastUpdateTime are longs, but lastUpdateDatetime is a String. Each
     * must keep its matching typed call on both sides: readLong with writeLong, readString with
     * writeString.
     */
    private long createDatetime;
    private String abstrt;
    private String themeType;
    private String edgeGraphUrl;
    /**
     * Counts such as comentCnt and praiseCnt are Strings, so any arithmetic on them needs parsing
     * first.
     */
    private String comentCnt;
    private String dsId;
    private boolean hotspot;
    private String lastUpdateDatetime;
    private String mondo;
    private String mondoPicUrl;
    private String praiseCnt;
    private String recommendGrade;
    private String hotGrade;
    private boolean distillate;
    private String distilateWeight;
    private String topicId;
    private String companyId;
    private String topicName;
    private long newLastUpdateTime;
    private String senderId;
    private String uName;
    private String senderAvatarUrl;

    /**
     * Used when an item is built field by field through setters. Until set, strings are null,
     * longs are 0 and booleans are false.
     */
    public SquareDetailModle() {
    }

    /**
     * Reads every field in exactly the order writeToParcel wrote them. Adding, dropping or moving
     * a field on only one side shifts every later read and corrupts the values that follow.
     */
    protected SquareDetailModle(Parcel in) {
        id = in.readString();
        category = in.readString();
        title = in.readString();
        fromWho = in.readString();
        createDatetime = in.readLong();
        abstrt = in.readString();
        themeType = in.readString();
        edgeGraphUrl = in.readString();
        comentCnt = in.readString();
        dsId = in.readString();
        // A boolean travels as one byte. Any nonzero byte reads as true, which matches the 1 or 0
        // that writeToParcel writes.
        hotspot = in.readByte() != 0;
        lastUpdateDatetime = in.readString();
        mondo = in.readString();
        mondoPicUrl = in.readString();
        praiseCnt = in.readString();
        recommendGrade = in.readString();
        hotGrade = in.readString();
        distillate = in.readByte() != 0;
        distilateWeight = in.readString();
        topicId = in.readString();
        companyId = in.readString();
        topicName = in.readString();
        newLastUpdateTime = in.readLong();
        senderId = in.readString();
        uName = in.readString();
        senderAvatarUrl = in.readString();
    }

    /**
     * Returns 0 because the parcel carries only strings, longs and bytes and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field once, in declaration order. flags is not consulted. writeString accepts
     * null and readString returns it, so null strings survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(fromWho);
        dest.writeLong(createDatetime);
        dest.writeString(abstrt);
        dest.writeString(themeType);
        dest.writeString(edgeGraphUrl);
        dest.writeString(comentCnt);
        dest.writeString(dsId);
        // hotspot becomes byte 1 or 0. The constructor turns it back into a boolean at the same
        // position.
        dest.writeByte((byte) (hotspot ? 1 : 0));
        dest.writeString(lastUpdateDatetime);
        dest.writeString(mondo);
        dest.writeString(mondoPicUrl);
        dest.writeString(praiseCnt);
        dest.writeString(recommendGrade);
        dest.writeString(hotGrade);
        dest.writeByte((byte) (distillate ? 1 : 0));
        dest.writeString(distilateWeight);
        dest.writeString(topicId);
        dest.writeString(companyId);
        dest.writeString(topicName);
        // newLastUpdateTime is written as 8 bytes with writeLong. Reading it with any other call
        // would misalign every field after it.
        dest.writeLong(newLastUpdateTime);
        dest.writeString(senderId);
        dest.writeString(uName);
        dest.writeString(senderAvatarUrl);
    }

    /**
     * The Android framework finds this public static CREATOR field by name when rebuilding an
     * instance from a parcel. Renaming or removing it breaks unparceling.
     */
    public static final Creator<SquareDetailModle> CREATOR = new Creator<SquareDetailModle>() {
        @Override
        public SquareDetailModle createFromParcel(Parcel in) {
            return new SquareDetailModle(in);
        }

        @Override
        public SquareDetailModle[] newArray(int size) {
            // Returns an array of size null slots, used when a typed array of these items is
            // unparceled.
            return new SquareDetailModle[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromWho() {
        return fromWho;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getAbstrt() {
        return abstrt;
    }

    public void setAbstrt(String abstrt) {
        this.abstrt = abstrt;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getEdgeGraphUrl() {
        return edgeGraphUrl;
    }

    public void setEdgeGraphUrl(String edgeGraphUrl) {
        this.edgeGraphUrl = edgeGraphUrl;
    }

    /**
     * From here the setters for counts, grades and sender data have no matching getters in this
     * class. Their values leave the object only through writeToParcel.
     */
    public void setComentCnt(String comentCnt) {
        this.comentCnt = comentCnt;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public void setHotspot(boolean hotspot) {
        this.hotspot = hotspot;
    }

    public void setLastUpdateDatetime(String lastUpdateDatetime) {
        this.lastUpdateDatetime = lastUpdateDatetime;
    }

    public void setMondo(String mondo) {
        this.mondo = mondo;
    }

    public void setMondoPicUrl(String mondoPicUrl) {
        this.mondoPicUrl = mondoPicUrl;
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public void setRecommendGrade(String recommendGrade) {
        this.recommendGrade = recommendGrade;
    }

    public void setHotGrade(String hotGrade) {
        this.hotGrade = hotGrade;
    }

    public void setDistillate(boolean distillate) {
        this.distillate = distillate;
    }

    public void setDistilateWeight(String distilateWeight) {
        this.distilateWeight = distilateWeight;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setNewLastUpdateTime(long newLastUpdateTime) {
        this.newLastUpdateTime = newLastUpdateTime;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public void setSenderAvatarUrl(String senderAvatarUrl) {
        this.senderAvatarUrl = senderAvatarUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public long getNewLastUpdateTime() {
        return newLastUpdateTime;
    }

    public void setFromWho(String fromWho) {
        this.fromWho = fromWho;
    }

    public String getCompanyId() {
        return companyId;
    }
}
