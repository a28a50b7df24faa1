/*
 * A history session whose recordArray list is turned into the session's list-display fields by
 * genSessionContent, using only the first record.
 */
package com.quadania.tw.model.session;

import com.google.gson.annotations.SerializedName;
import com.quadania.tw.helper.MessageHelper;

import java.util.List;

/**
 * 历史聊天记录的 会话对象<br/>
 * <pre>
 * record_type
 * 系统消息：3
 * 私聊消息：7
 * 群消息： 8
 * </pre>
 */
public class HistSessionModel extends SessionModel
{
    public static final String RECORD_TYPE_GROUP = "8";
    public static final String RECORD_TYPE_PRIVATE = "7";
    public static final String RECORD_TYPE_SYS = "3";

    @SerializedName("recordArray")
    private List<SessionMsgModel> messageList;


    /**
     * 根据{@link #messageList}生成最终内容
     */
    public void genSessionContent(String mineId)
    {
        // With a null or empty list nothing changes, and the fields keep whatever Gson
        // deserialized.
        if (messageList == null || messageList.size() == 0) return;
        // Only the first record feeds the session; later records in the list are ignored here.
        SessionMsgModel sessionModel = messageList.get(0);
        this.setNoReadCnt(sessionModel.getCount());
        this.setChatId(sessionModel.getMessageId());
        this.setSenderName(sessionModel.getSenderName());
        this.setSenderId(sessionModel.getSenderId());

        // The record is stamped with this session's type and id before the text is built, so
        // MessageHelper sees them.
        sessionModel.setType(getSessionType());

        sessionModel.setSessionId(getSessionId());

        if (1 == sessionModel.getAbortFlag())
        {
            // An abort flag of exactly 1 forces content type 999 before the display text is built;
            // other flag values keep the record's own content type.
            sessionModel.setContentType(999);
        }
        String message = MessageHelper.getRemindSessionMessage(mineId,
                sessionModel.getSenderName(),
                sessionModel);
        this.setContent(message);
    }


}
