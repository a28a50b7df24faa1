/*
 * Wraps one chat card. The type field says which of the eleven payload fields (member, group,
 * task, square, location, web URL, mix message, file, report demand, sign demand, achievement)
 * carries the content, alongside message flags. Static factories build a model with its type set
 * and a single payload filled, and leave the other payloads null. Parcelable support moves the
 * model between components. toJsonString writes it with Gson, and initFromJson reads it back,
 * parsing mix cards by hand and every other type with Gson directly.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quadania.tw.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCardModel implements Parcelable {
    /**
     * Card type codes stored in type. initFromJson treats TYPE_MIX specially, and a JSON object
     * without a type reads as 0, which is TYPE_MEMBER.
     */
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_TASK = 2;
    public static final int TYPE_SQUARE = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_WEBURL = 5;
    public static final int TYPE_MIX = 6;
    public static final int TYPE_FILE = 8;
    public static final int TYPE_ACHIEVEMENT = 9;
    public static final int TYPE_REPORT_DEMAND = 10;
    public static final int TYPE_SIGN_DEMAND = 11;
    public static final int TYPE_MEMBER_ADD = 12;
    /**
     * Values for contentType; initFromJson sets that field only on TYPE_MIX cards.
     */
    public static final int CONTENT_TYPE_TXT = 1;
    public static final int CONTENT_TYPE_IMG = 2;
    public static final int CONTENT_TYPE_MIX = 3;

    private CardMember member;

    private CardGroup group;

    private CardTask task;

    private CardSquare square;

    private CardLocation location;

    private CardWebUrl webUrl;

    private CardMix msg;

    private CardFile file;

    private CardReportDemand reportDemand;

    private CardSignDemand signDemand;

    private CardAchievement achievement;
    /**
     * 卡片类型
     */
    private int type;
    /**
     * 消息内容格式
     */
    private int contentType;

    /**
     * 是否是系统消息
     */
    private boolean sysPattern;

    /**
     * Int flag copied through Parcel and JSON as is.
     */
    private int isDeleted;

    private String remindMsg;

    /**
     * 消息频道
     */
    private int chatType = 1;

    public ChatCardModel() {
    }

    /**
     * Reads the eleven payloads and then the scalars in the exact order writeToParcel writes them.
     * Each readParcelable takes the payload's own class loader, and a payload written as null
     * reads back as null. Any change to the field list must be mirrored in both methods.
     */
    protected ChatCardModel(Parcel in) {
        this.member = in.readParcelable(CardMember.class.getClassLoader());
        this.group = in.readParcelable(CardGroup.class.getClassLoader());
        this.task = in.readParcelable(CardTask.class.getClassLoader());
        this.square = in.readParcelable(CardSquare.class.getClassLoader());
        this.location = in.readParcelable(CardLocation.class.getClassLoader());
        this.webUrl = in.readParcelable(CardWebUrl.class.getClassLoader());
        this.msg = in.readParcelable(CardMix.class.getClassLoader());
        this.file = in.readParcelable(CardFile.class.getClassLoader());
        this.reportDemand = in.readParcelable(CardReportDemand.class.getClassLoader());
        this.signDemand = in.readParcelable(CardSignDemand.class.getClassLoader());
        this.achievement = in.readParcelable(CardAchievement.class.getClassLoader());

        this.type = in.readInt();
        this.contentType = in.readInt();
        // The boolean travels as one byte, 1 or 0.
        this.sysPattern = in.readByte() != 0;
        this.isDeleted = in.readInt();
        this.remindMsg = in.readString();
        this.chatType = in.readInt();
    }

    public static final Creator<ChatCardModel> CREATOR = new Creator<ChatCardModel>() {
        @Override
        public ChatCardModel createFromParcel(Parcel in) {
            return new ChatCardModel(in);
        }

        @Override
        public ChatCardModel[] newArray(int size) {
            return new ChatCardModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each payload's class before its data and accepts null, so unset
        // payloads survive the round trip.
        dest.writeParcelable(this.member, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.task, flags);
        dest.writeParcelable(this.square, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.webUrl, flags);
        dest.writeParcelable(this.msg, flags);
        dest.writeParcelable(this.file, flags);
        dest.writeParcelable(this.reportDemand, flags);
        dest.writeParcelable(this.signDemand, flags);
        dest.writeParcelable(this.achievement, flags);

        dest.writeInt(this.type);
        dest.writeInt(this.contentType);

        dest.writeByte((byte) (this.sysPattern ? 1 : 0));
        dest.writeInt(this.isDeleted);
        dest.writeString(this.remindMsg);
        dest.writeInt(this.chatType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Like the other factories, sets type before attaching one payload, and leaves chatType at 1
     * and contentType at 0.
     */
    public static ChatCardModel newMemberInstance(String id, String name, String sign, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_MEMBER);
        CardMember member = new CardMember();
        member.setId(id);
        member.setName(name);
        member.setImgUrl(imgUrl);
        member.setSign(sign);
        m.setMember(member);
        return m;
    }

    public static ChatCardModel newTaskInstance(String id, String title, String content, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_TASK);
        CardTask task = new CardTask();
        task.setId(id);
        task.setTitle(title);
        task.setImgUrl(imgUrl);
        // The task, report demand, sign demand, achievement and square factories pass their
        // content through StringUtils.subStringLength with 40. The member sign, group fields and
        // web URL summary are stored untouched.
        task.setContent(StringUtils.subStringLength(content, 40));
        m.setTask(task);

        return m;
    }

    public static ChatCardModel newReportDemandInstance(String id, String title, String content, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_REPORT_DEMAND);
        CardReportDemand task = new CardReportDemand();
        task.setId(id);
        task.setTitle(title);
        task.setImgUrl(imgUrl);
        task.setContent(StringUtils.subStringLength(content, 40));
        m.setReportDemand(task);

        return m;
    }

    public static ChatCardModel newSignDemandInstance(String id, String title, String content, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_SIGN_DEMAND);
        CardSignDemand task = new CardSignDemand();
        task.setId(id);
        task.setTitle(title);
        task.setImgUrl(imgUrl);
        task.setContent(StringUtils.subStringLength(content, 40));
        m.setSignDemand(task);

        return m;
    }

    public static ChatCardModel newAchievementInstance(String id, String title, String content, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_ACHIEVEMENT);
        CardAchievement task = new CardAchievement();
        task.setId(id);
        task.setTitle(title);
        task.setImgUrl(imgUrl);
        task.setContent(StringUtils.subStringLength(content, 40));
        m.setAchievement(task);

        return m;
    }

    public static ChatCardModel newGroupInstance(String id, String name, int num, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_GROUP);
        CardGroup group = new CardGroup();
        group.setId(id);
        group.setName(name);
        group.setImgUrl(imgUrl);
        group.setGroupMemberNum(num);
        m.setGroup(group);

        return m;
    }

    /**
     * The theme type stored here is what CardSquare's image getters use when imgUrl is empty.
     */
    public static ChatCardModel newSquareInstance(String id, String category, String companyId, String squareThemeType, String title, String content, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_SQUARE);
        CardSquare square = new CardSquare();
        square.setId(id);
        square.setTitle(title);
        square.setImgUrl(imgUrl);
        square.setContent(StringUtils.subStringLength(content, 40));
        square.setSquareCategory(category);
        square.setSquareThemeType(squareThemeType);
        square.setCompanyId(companyId);
        m.setSquare(square);

        return m;
    }

    public static ChatCardModel newLocationInstance(String id, String locationName, double longitude, double latitude, int zoom) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_LOCATION);
        CardLocation l = new CardLocation();
        l.setLocationName(locationName);
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        l.setZoom(zoom);
        m.setLocation(l);

        return m;
    }

    public static ChatCardModel newWebUrlInstance(String url, String title, String summary, String imgUrl) {
        ChatCardModel m = new ChatCardModel();
        m.setType(TYPE_WEBURL);
        CardWebUrl webUrl = new CardWebUrl();
        webUrl.setUrl(url);
        webUrl.setTitle(title);
        webUrl.setImgUrl(imgUrl);
        webUrl.setSummary(summary);
        m.setWebUrl(webUrl);

        return m;
    }


    public CardAchievement getAchievement() {
        return achievement;
    }

    public void setAchievement(CardAchievement achievement) {
        this.achievement = achievement;
    }

    public CardMember getMember() {
        return member;
    }

    public CardGroup getGroup() {
        return group;
    }

    public CardTask getTask() {
        return task;
    }

    public CardSquare getSquare() {
        return square;
    }

    public int getType() {
        return type;
    }

    public void setMember(CardMember member) {
        this.member = member;
    }

    public void setGroup(CardGroup group) {
        this.group = group;
    }

    public void setTask(CardTask task) {
        this.task = task;
    }

    public void setSquare(CardSquare square) {
        this.square = square;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CardLocation getLocation() {
        return location;
    }

    public void setLocation(CardLocation location) {
        this.location = location;
    }

    public CardWebUrl getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(CardWebUrl webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Gson writes the scalars and every non-null payload, which is the form initFromJson reads
     * back.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public CardMix getMsg() {
        return msg;
    }

    public void setMsg(CardMix msg) {
        this.msg = msg;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public boolean isSysPattern() {
        return sysPattern;
    }

    public void setSysPattern(boolean sysPattern) {
        this.sysPattern = sysPattern;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    public CardFile getFile() {
        return file;
    }

    public void setFile(CardFile file) {
        this.file = file;
    }

    public CardReportDemand getReportDemand() {
        return reportDemand;
    }

    public void setReportDemand(CardReportDemand reportDemand) {
        this.reportDemand = reportDemand;
    }

    public CardSignDemand getSignDemand() {
        return signDemand;
    }

    public void setSignDemand(CardSignDemand signDemand) {
        this.signDemand = signDemand;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public String toString() {
        return "ChatCardModel{" +
                "member=" + member +
                ", group=" + group +
                ", task=" + task +
                ", square=" + square +
                ", location=" + location +
                ", webUrl=" + webUrl +
                ", msg=" + msg +
                ", file=" + file +
                ", type=" + type +
                ", contentType=" + contentType +
                ", sysPattern=" + sysPattern +
                ", isDeleted=" + isDeleted +
                ", remindMsg='" + remindMsg +
                ", chatType='" + chatType + "'}";
    }

    /**
     * Returns null when jsonStr does not parse as a JSON object. A type of TYPE_MIX (6) builds the
     * model by hand from type, contentType and msg. Any other type, or a missing one (read as 0),
     * hands the whole string to Gson.
     */
    public static ChatCardModel initFromJson(String jsonStr) {
        ChatCardModel cc = null;
        int type = 0;


        JSONObject jsonO = null;
        try {
            jsonO = new JSONObject(jsonStr);
            type = jsonO.optInt("type");

        } catch (JSONException e1) {
            return null;
        }
        // Mix cards skip Gson on the full string. Any other keys in the JSON, such as sysPattern,
        // remindMsg or chatType, are dropped, and chatType stays 1.
        if (TYPE_MIX == type) {
            cc = new ChatCardModel();
            cc.setType(type);
            // optInt gives 0 when contentType is missing, and 0 matches no CONTENT_TYPE_ value.
            int contentType = jsonO.optInt("contentType");
            cc.setContentType(contentType);
            CardMix cardMix;
            try {
                // optString returns a nested msg object as its JSON text, which Gson then parses.
                // A missing msg becomes an empty string, and Gson turns that into a null CardMix
                // rather than an error. For example, {"type":6,"contentType":1,"msg":{...}} gives
                // type 6, contentType 1 and msg filled from the nested object.
                cardMix = new Gson().fromJson(jsonO.optString("msg"), CardMix.class);
            } catch (JsonSyntaxException e) {
                return null;
            }
            cc.setMsg(cardMix);
            return cc;
        } else {
            try {
                Gson gson = new Gson();
                // Gson maps JSON keys to fields by name. For example, {"type":2,"task":{...}}
                // fills type and task and leaves the other payloads null.
                cc = gson.fromJson(jsonStr, ChatCardModel.class);
            } catch (JsonSyntaxException e) {
            }
            // cc is still null if Gson threw, so malformed card content also returns null.
            return cc;
        }
    }

}
