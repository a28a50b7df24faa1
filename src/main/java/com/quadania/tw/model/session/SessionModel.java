/*
 * A chat-list session entry, filled by Gson from JSON, copied from another session or a
 * SysMessageModel, or rebuilt from an Android Parcel. update copies every field. updateMessage and
 * updateObject each copy one half: last-message state, or the session's identity and display
 * settings. That lets a caller refresh one half without touching the other. compareTo orders
 * sessions newest first by timestamp. equals and hashCode identify a session by type plus id,
 * except types "5", "6", "50" and "10", which collapse to one entry per type.
 */
package com.quadania.tw.model.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.tw.utils.ImageUtils;

public class SessionModel implements ISession, Parcelable, Comparable<SessionModel>
{

    @SerializedName("parter")
    private String sessionId;
    @SerializedName("parter_name")
    private String sessionName;
    /**
     * <br/>私聊 = '7'
     * <br/>群 = '8'
     * <br/>system = '3'
     * <br/>task = '5'
     * <br/>verify = '10'
     */
    @SerializedName("record_type")
    private String sessionType;
    @SerializedName("parter_avatar")
    private String sessionAvatar;
    private long timeStamp;
    private long noReadCnt;

    @SerializedName("isTop")
    private int isTop;
    @SerializedName("topDate")
    private long topDate;
    /**
     * The JSON key is spelled "slient"; it must match the payload exactly or the mute flag stays
     * 0.
     */
    @SerializedName("slient")
    private int isSlient;
    /**
     * 消息最终完整内容 { 文字消息的正常内容； 语音消息：语音时长；
     * 位置消息：位置地址；图片消息：[图片]}
     */
    private String content;
    private String chatId;
    private int sendSuccess;
    private int sendState;
    private int verifyType;
    private String senderName;
    private String senderId;
    private int audioMessageRed;

    /**
     * Sets sendSuccess to 1 and sendState to -1. Gson uses this no-argument constructor, so a
     * payload without those keys keeps these values rather than 0.
     */
    public SessionModel()
    {

        sendSuccess = 1;
        sendState = -1;
    }

    /**
     * Delegates to update, so all seventeen fields come from source; a null source throws
     * NullPointerException.
     */
    public SessionModel(SessionModel source)
    {
        update(source);
    }


    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both, or every later read shifts.
     */
    protected SessionModel(Parcel in)
    {

        this.sessionId = in.readString();
        this.sessionName = in.readString();
        this.sessionType = in.readString();
        this.sessionAvatar = in.readString();
        this.timeStamp = in.readLong();
        this.noReadCnt = in.readLong();
        this.isTop = in.readInt();
        this.topDate = in.readLong();
        this.isSlient = in.readInt();
        this.content = in.readString();
        this.chatId = in.readString();

        this.sendSuccess = in.readInt();
        this.sendState = in.readInt();
        this.verifyType = in.readInt();
        this.senderName = in.readString();
        this.senderId = in.readString();
        this.audioMessageRed = in.readInt();
    }

    public static final Creator<SessionModel> CREATOR = new Creator<SessionModel>()
    {
        @Override
        public SessionModel createFromParcel(Parcel in)
        {
            return new SessionModel(in);
        }

        @Override
        public SessionModel[] newArray(int size)
        {
            return new SessionModel[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.sessionId);
        dest.writeString(this.sessionName);
        dest.writeString(this.sessionType);
        dest.writeString(this.sessionAvatar);
        dest.writeLong(this.timeStamp);
        dest.writeLong(this.noReadCnt);
        dest.writeInt(this.isTop);
        dest.writeLong(this.topDate);
        dest.writeInt(this.isSlient);
        dest.writeString(this.content);
        dest.writeString(this.chatId);

        dest.writeInt(this.sendSuccess);
        dest.writeInt(this.sendState);
        dest.writeInt(this.verifyType);
        dest.writeString(this.senderName);
        dest.writeString(this.senderId);
        dest.writeInt(this.audioMessageRed);

    }


    /**
     * Copies every field, including sender id and name, which neither updateMessage nor
     * updateObject touches.
     */
    public void update(SessionModel source)
    {
        this.sessionId = source.getSessionId();
        this.sessionName = source.getSessionName();
        this.sessionType = source.getSessionType();
        this.sessionAvatar = source.getSessionAvatar();
        this.timeStamp = source.getTimeStamp();
        this.noReadCnt = source.getNoReadCnt();
        this.isTop = source.getIsTop();
        this.topDate = source.getTopDate();
        this.isSlient = source.getIsSlient();
        this.content = source.getContent();
        this.chatId = source.getChatId();
        this.sendSuccess = source.getSendSuccess();
        this.sendState = source.getSendState();
        this.verifyType = source.getVerifyType();

        this.senderId = source.getSenderId();
        this.senderName = source.getSenderName();
        this.audioMessageRed = source.getAudioMessageRed();
    }

    /**
     * A system message becomes a session: its title becomes sessionName, and its send state comes
     * from the message instead of the defaults. noReadCnt, isTop, topDate, isSlient and
     * audioMessageRed stay 0, since nothing sets them here.
     */
    public SessionModel(SysMessageModel sysMessageModel)
    {
        this.sessionId = sysMessageModel.getSessionId();
        this.sessionName = sysMessageModel.getTitle();
        this.sessionType = sysMessageModel.getType();
        this.sessionAvatar = sysMessageModel.getAvatar();
        this.timeStamp = sysMessageModel.getTimeStamp();
        this.content = sysMessageModel.getContent();
        this.chatId = sysMessageModel.getMessageId();
        this.sendSuccess = sysMessageModel.getSendSuccess();
        this.sendState = sysMessageModel.getSendState();
        this.verifyType = sysMessageModel.getVerifyType();

        this.senderId = sysMessageModel.getSenderId();
        this.senderName = sysMessageModel.getSenderName();

    }


    /**
     * Refreshes only last-message state: time, unread count, content, chat id, send status, verify
     * type and the audio flag. Identity, name, avatar, pin, mute and sender fields are kept.
     */
    public void updateMessage(SessionModel source)
    {
        this.timeStamp = source.getTimeStamp();
        this.noReadCnt = source.getNoReadCnt();
        this.content = source.getContent();
        this.chatId = source.getChatId();
        this.sendSuccess = source.getSendSuccess();
        this.sendState = source.getSendState();
        this.verifyType = source.getVerifyType();
        this.audioMessageRed = source.getAudioMessageRed();
    }

    /**
     * The counterpart of updateMessage: it copies identity and display settings (id, name, type,
     * avatar, pin, top date, mute). It leaves message state and sender fields as they are.
     */
    public void updateObject(SessionModel source)
    {
        this.sessionId = source.getSessionId();
        this.sessionName = source.getSessionName();
        this.sessionType = source.getSessionType();
        this.sessionAvatar = source.getSessionAvatar();

        this.isTop = source.getIsTop();
        this.topDate = source.getTopDate();
        this.isSlient = source.getIsSlient();
    }

    public String getSenderName()
    {
        return senderName;
    }

    public void setSenderName(String senderName)
    {
        this.senderName = senderName;
    }

    public String getSenderId()
    {
        return senderId;
    }

    public void setSenderId(String senderId)
    {
        this.senderId = senderId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSessionName()
    {
        return sessionName;
    }

    public void setSessionName(String sessionName)
    {
        this.sessionName = sessionName;
    }

    public void setSessionType(String sessionType)
    {
        this.sessionType = sessionType;
    }


    public String getSessionAvatar()
    {
        return sessionAvatar;
    }

    public void setSessionAvatar(String sessionAvatar)
    {
        this.sessionAvatar = sessionAvatar;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public void setNoReadCnt(long noReadCnt)
    {
        this.noReadCnt = noReadCnt;
    }

    public int getIsTop()
    {
        return isTop;
    }

    public void setIsTop(int isTop)
    {
        this.isTop = isTop;
    }

    public long getTopDate()
    {
        return topDate;
    }

    public void setTopDate(long topDate)
    {
        this.topDate = topDate;
    }

    public int getIsSlient()
    {
        return isSlient;
    }

    public void setIsSlient(int isSlient)
    {
        this.isSlient = isSlient;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getChatId()
    {
        return chatId;
    }

    public void setChatId(String chatId)
    {
        this.chatId = chatId;
    }

    @Override
    public long getNoReadCnt()
    {
        return noReadCnt;
    }

    @Override
    public String getSessionType()
    {
        return sessionType;
    }

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * The key includes chatId, so it changes whenever updateMessage or update brings in a new last
     * message.
     */
    @Override
    public MSessionKey generateSessionKey()
    {
        return new MSessionKey(sessionType, sessionId, chatId);
    }

    public int getSendSuccess()
    {
        return sendSuccess;
    }

    public void setSendSuccess(int sendSuccess)
    {
        this.sendSuccess = sendSuccess;
    }

    public int getSendState()
    {
        return sendState;
    }

    public void setSendState(int sendState)
    {
        this.sendState = sendState;
    }

    public int getVerifyType()
    {
        return verifyType;
    }

    public void setVerifyType(int verifyType)
    {
        this.verifyType = verifyType;
    }

    public String getThumbAvatar()
    {
        return ImageUtils.thumUrl(sessionAvatar);
    }

    public int getAudioMessageRed()
    {
        return audioMessageRed;
    }

    public void setAudioMessageRed(int audioMessageRed)
    {
        this.audioMessageRed = audioMessageRed;
    }

    /**
     * 有效性判断：sessionName，sessionId不为空
     */
    public boolean isValid()
    {
        // TextUtils.isEmpty treats null and "" alike, so either one makes the session invalid.
        return !TextUtils.isEmpty(sessionName) && !TextUtils.isEmpty(sessionId);
    }

    @Override
    public String toString()
    {
        return "SessionModel{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionName='" + sessionName + '\'' +
                ", sessionType='" + sessionType + '\'' +
                ", sessionAvatar='" + sessionAvatar + '\'' +
                ", timeStamp=" + timeStamp +
                ", noReadCnt=" + noReadCnt +
                ", isTop=" + isTop +
                ", topDate=" + topDate +
                ", isSlient=" + isSlient +
                ", content='" + content + '\'' +
                ", chatId='" + chatId + '\'' +
                ", sendSuccess=" + sendSuccess +
                ", sendState=" + sendState +
                ", verifyType=" + verifyType +
                ", senderName='" + senderName + '\'' +
                ", senderId='" + senderId + '\'' +
                ", audioMessageRed='" + audioMessageRed + '\'' +
                '}';
    }

    /**
     * Newest first: the larger timestamp sorts earlier. Example: this at 200 and another at 100
     * gives -1, so this goes first. A null argument gives 1. Equal timestamps give 0 whatever the
     * ids.
     */
    @Override
    public int compareTo(SessionModel another)
    {
        if (another == null) return 1;
        if (another.timeStamp == this.timeStamp)
            return 0;

        // Example: this at 100 and another at 200 gives 1, so this sorts after the newer session.
        return (another.timeStamp < this.timeStamp) ? -1 : 1;
    }

    /**
     * Sync field : {@link #sessionType}, {@link #sessionId}<br/>
     * {@link #sessionAvatar} 不参与比较是否为同一对象<br/>
     * 类型为 "5"、"6"、"50"、"10" 时只比较 {@link #sessionType}
     *
     * @param o obj
     * @return 非 SessionModel 对象时调用{@link Object#equals(Object)}方法
     */
    @Override
    public boolean equals(Object o)
    {
        boolean equals = false;

        if (o != null)
        {
            if (o instanceof SessionModel)
            {
                SessionModel sessionKey = (SessionModel) o;

                // These types compare by type alone, so every session of one of these types counts
                // as a single entry whatever its id. hashCode follows the same rule, so hash
                // collections treat them as one entry too.
                if ("5".equals(sessionType)
                        || "6".equals(sessionType)
                        || "50".equals(sessionType)
                        || "10".equals(sessionType))
                {

                    // Only the other side's type must match; ids are ignored. Example: two type
                    // "5" sessions with ids "a" and "b" are equal. The null check above guarantees
                    // sessionType is non-null here.
                    equals = sessionType.equals(sessionKey.getSessionType());
                } else
                {
                    // For all other types, both type and id must be non-empty on this side and
                    // equal on the other. A session with an empty id or type therefore equals no
                    // SessionModel.
                    if (!TextUtils.isEmpty(sessionId)
                            && !TextUtils.isEmpty(sessionType)
                            && sessionType.equals(sessionKey.getSessionType())
                            && sessionId.equals(sessionKey.getSessionId()))
                    {
                        equals = true;
                    }
                }

            } else
                equals = super.equals(o);
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        // Starts from the type's hash, with null giving 0. For the four collapsed types that alone
        // is returned, matching equals ignoring the id.
        int result = sessionType != null ? sessionType.hashCode() : 0;
        if ("5".equals(sessionType)
                || "6".equals(sessionType)
                || "50".equals(sessionType)
                || "10".equals(sessionType))
        {
            return result;
        }
        // Otherwise combines type and id as 31 * typeHash + idHash, with a null id adding 0.
        // Example: type "7" with a null id hashes to 31 * "7".hashCode().
        return 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
    }

}
