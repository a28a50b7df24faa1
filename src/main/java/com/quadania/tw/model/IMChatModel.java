/*
 * Takes one batch of chat records from the server, tagged with a record type, and turns them into
 * stored chat messages. getMessages walks messageList once. For private and group records it sets
 * each message's session id from parter and sets its type. For system records it URL-decodes the
 * notify text and reads it as JSON in putNotifText2Message, which rewrites the message's content,
 * session and sender in place. Recalled messages and URL-encoded type-5 content are fixed up
 * afterwards. As a Parcelable, it writes and reads parter, recordType, group and the list in one
 * fixed order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.utils.LogUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMChatModel implements Parcelable {
    @SerializedName(value = "record_type")
    private String recordType; //消息记录类型
    private String group; //群ID
    @SerializedName(value = "recordArray")
    private List<ChatMsgModel> messageList; //消息体
    /**
     * Id that getMessages copies into each message's session id for private and group records.
     */
    private String parter;

    /**
     * Values matched against recordType in getMessages; "7" and "8" are also the type strings
     * given to private and group messages.
     */
    public static final String RECORD_TYPE_SYS = "3";
    public static final String RECORD_TYPE_PRIVATE = "7";
    public static final String RECORD_TYPE_GROUP = "8";

    /**
     * Reads in writeToParcel's order (parter, recordType, group, then the list); changing one side
     * alone scrambles the fields. After this constructor, messageList is a new list and never
     * null.
     */
    public IMChatModel(Parcel in) {
        parter = in.readString();
        recordType = in.readString();
        group = in.readString();
        messageList = new ArrayList<>();
        in.readTypedList(messageList, ChatMsgModel.CREATOR);
    }

    public IMChatModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parter);
        dest.writeString(recordType);
        dest.writeString(group);
        dest.writeTypedList(messageList);
    }

    public static final Creator<IMChatModel> CREATOR = new Creator<IMChatModel>() {
        @Override
        public IMChatModel createFromParcel(Parcel in) {
            return new IMChatModel(in);
        }

        @Override
        public IMChatModel[] newArray(int size) {
            return new IMChatModel[size];
        }
    };

    public String getParter() {
        return parter;
    }

    public void setParter(String parter) {
        this.parter = parter;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<ChatMsgModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ChatMsgModel> messageList) {
        this.messageList = messageList;
    }

    /**
     * Marks every message read in place; a null or empty list is left alone. It sets no session,
     * type or content.
     */
    public void setReaded() {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        for (ChatMessageModel model : messageList) {
            model.setRead(1);
        }
    }

    /**
     * Works on the messages in place and returns the same list, or null when it is null or empty.
     * mineId is read only for system notices of type "23", where it must not be null. Each message
     * starts out read, but a type "23" notice can mark it unread again. Record types other than
     * "3", "7" and "8" leave session and type untouched.
     */
    public List<ChatMsgModel> getMessages(String mineId) {
        if (messageList == null || messageList.size() == 0) {
            return null;
        }
        for (ChatMsgModel m : messageList) {
            m.setRead(1);
            // True when the notify text replaced the content, so the decode step below skips that
            // content. Because TextUtils.equals is used, null before and after counts as
            // unchanged.
            boolean localContent = false;
            if (RECORD_TYPE_PRIVATE.equals(recordType)) {
                m.setSessionId(parter);
                m.setType("7");
            } else if (RECORD_TYPE_GROUP.equals(recordType)) {
                m.setSessionId(parter);
                m.setType("8");
            } else if (RECORD_TYPE_SYS.equals(recordType)) {
                String before = m.getContent();
                putNotifText2Message(m.getNotifyText(), m, mineId);
                localContent = !TextUtils.equals(before, m.getContent());
            }

            if (m.getFileAttr() != null) {
                m.setLocalFileName(m.getFileAttr().fileName);
            }
            m.setVideoThumbUrl(m.getVideoThumbUrl());

            // 已撤回的消息
            if (1 == m.getAbortFlag()) {
                // Content type 999 replaces the recalled message's type, so the type-5 decode
                // below never runs on it.
                m.setContentType(999);
            }
            // Content of type 5 from the server arrives URL-encoded; if decoding fails, the raw
            // text is kept. Content built from the notify text is not encoded and is kept as is.
            if (5 == m.getContentType() && !localContent) {
                String text = m.getContent();
                try {
                    String decodeStr = URLDecoder.decode(text, "utf-8");
                    m.setContent(decodeStr);
                } catch (Exception e) {
                    m.setContent(text);
                }
            }
        }
        return messageList;
    }

    /**
     * Handles notify types "21" (card), "23" (group post) and "1" (group text) by overwriting
     * fields of m. A failed URL decode or JSON parse is logged and leaves m unchanged, and so does
     * any other type.
     */
    private void putNotifText2Message(String notifText, ChatMessageModel m, String mineId) {
        try {
            notifText = URLDecoder.decode(notifText, "utf-8");
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(notifText);
        } catch (JSONException e) {
            LogUtils.e("get msg error:" + e.toString());
            return;
        }
        String type = json.optString("type");
        // Both card objects are built from the same JSON, but only one becomes the content. A
        // create or upload action stores the card model and sets the sender to userId; any other
        // action stores the system card. Either way the message becomes a group message of content
        // type 5.
        if ("21".equals(type)) {
            //卡片类型: 2-任务，3-区组，8-文件，10-指尖汇报，11-指尖签到
            m.setSessionId(json.optString("groupId"));
            m.setTimeStamp(json.optLong("timeStamp"));
            int cardType = json.optInt("cardType");
            String subTitle;
            String userId = json.optString("userId");
            String userName = json.optString("userName");
            String commentId = json.optString("commentId");
            String replyId = json.optString("replyId");
            String actionTitle = json.optString("remark");
            // A missing isDeleted reads as 0. The system card gets true only for exactly 1, while
            // the card model keeps the raw integer.
            int isDeleted = json.optInt("isDeleted", 0);
            String action = json.optString("action");
            ChatCardModel cardModel = new ChatCardModel();
            ChatSysCardModel sysCardModel = new ChatSysCardModel();
            cardModel.setType(cardType);
            sysCardModel.setCardType(cardType);
            sysCardModel.setCommentId(commentId);
            sysCardModel.setReplyId(replyId);
            sysCardModel.setAction(action);

            // For a create or upload action the subtitle is userName followed by remark, e.g.
            // "Ann" and " added a file" give "Ann added a file". Otherwise it is the title parsed
            // from the card.
            boolean isCreate = "CREATE".equals(action) || "UPLOAD_FILE".equals(action);
            Gson gson = new Gson();
            // Each case parses the whole JSON again with Gson into that card type's class. A card
            // type other than 2, 3, 8, 10 or 11 gets no subtitle or card object and is still
            // serialized with only the fields set above.
            switch (cardType) {
                case 3://区组
                    CardSquare square = gson.fromJson(json.toString(), CardSquare.class);
                    subTitle = isCreate ? userName + actionTitle : square.getTitle();
                    cardModel.setRemindMsg(subTitle);
                    cardModel.setSquare(square);

                    sysCardModel.setRemindMsg(subTitle);
                    sysCardModel.setSquare(square);
                    break;
                case 8://文件
                    CardFile file = gson.fromJson(json.toString(), CardFile.class);
                    subTitle = isCreate ? userName + actionTitle : file.getTitle();
                    cardModel.setRemindMsg(subTitle);
                    cardModel.setFile(file);

                    sysCardModel.setRemindMsg(subTitle);
                    sysCardModel.setFile(file);
                    break;
                case 2://任务
                    CardTask task = gson.fromJson(json.toString(), CardTask.class);
                    subTitle = isCreate ? userName + actionTitle : task.getTitle();
                    cardModel.setRemindMsg(subTitle);
                    cardModel.setTask(task);

                    sysCardModel.setRemindMsg(subTitle);
                    sysCardModel.setTask(task);
                    break;
                case 10://指尖汇报
                    CardReportDemand reportDemand = gson.fromJson(json.toString(), CardReportDemand.class);
                    subTitle = isCreate ? userName + actionTitle : reportDemand.getTitle();
                    cardModel.setRemindMsg(subTitle);
                    cardModel.setReportDemand(reportDemand);

                    sysCardModel.setRemindMsg(subTitle);
                    sysCardModel.setReportDemand(reportDemand);
                    break;
                case 11://指尖签到
                    CardSignDemand signDemand = gson.fromJson(json.toString(), CardSignDemand.class);
                    subTitle = isCreate ? userName + actionTitle : signDemand.getTitle();
                    cardModel.setRemindMsg(subTitle);
                    cardModel.setSignDemand(signDemand);

                    sysCardModel.setRemindMsg(subTitle);
                    sysCardModel.setSignDemand(signDemand);
                    break;
            }
            cardModel.setIsDeleted(isDeleted);
            cardModel.setSysPattern(true);
            sysCardModel.setIsDeleted(isDeleted == 1 ? true : false);
            if (isCreate) {
                m.setContent(gson.toJson(cardModel));
                m.setSenderId(userId);
            } else {
                m.setContent(gson.toJson(sysCardModel));
            }
            m.setType("8");
            m.setContentType(5);
        } else if ("23".equals(type)) {
            Gson gson = new Gson();
            GroupModel gModel = null;
            JSONObject group = json.optJSONObject("group");
            if (group != null) {
                gModel = gson.fromJson(json.optJSONObject("group").toString(), GroupModel.class);
            }
            if (gModel != null) {
                String optId = json.optString("optId");
                long timeStamp = json.optLong("timeStamp");
                JSONArray mediaArray = json.optJSONArray("medias");
                String puchContent = null;
                // Without medias, the message text becomes plain content of type 1 and is also the
                // push text. With medias, only the first media's url is used, wrapped as an image
                // card of content type 5 with the push text "图片". An empty url or a JSON error
                // leaves the content as it was and the push text null.
                if (mediaArray == null || mediaArray.length() <= 0) {
                    String msg = json.optString("message");
                    m.setContent(msg);
                    m.setContentType(1);
                    puchContent = msg;
                } else {
                    try {
                        JSONObject media = mediaArray.getJSONObject(0);
                        String url = media.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            CardMix mix = new CardMix();
                            mix.setContentType(2);
                            mix.setFodderImgUrl(url);
                            ChatCardModel card = new ChatCardModel();
                            card.setMsg(mix);
                            card.setContentType(2);
                            card.setType(6);
                            m.setContent(card.toJsonString());
                            m.setContentType(5);
                            puchContent = "图片";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                m.setPushTitle(gModel.getName());
                m.setPushContent(puchContent);
                m.setSenderId(optId);

                m.setSessionId(gModel.getId());
                m.setTimeStamp(timeStamp);
                m.setType("8");
                // The post is unread unless its operator id equals mineId.
                m.setRead(0);
                if (mineId.equals(optId)) {
                    m.setRead(1);
                }
            }
        } else if ("1".equals(type)) {
            Gson gson = new Gson();
            JSONObject group = json.optJSONObject("group");
            GroupModel gModel = group == null ? null : gson.fromJson(group.toString(), GroupModel.class);
            if (gModel != null) {
                String msg = json.optString("message");
                String optId = json.optString("optId");

                if (!TextUtils.isEmpty(msg)) {
                    m.setContent(msg);
                    m.setSessionId(gModel.getId());
                    m.setTimeStamp(json.optLong("timeStamp"));
                    m.setType("8");
                    m.setRead(1);
                }
            }
        }
    }
}
