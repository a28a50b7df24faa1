/*
 * Receives a page of system message records, with Gson mapping record_type and recordArray onto
 * the fields. genSysModel reduces the page to a single SysMessageModel.
 */
package com.quadania.tw.model;

import com.google.gson.annotations.SerializedName;
import com.quadania.tw.model.session.HisSysMessageModel;
import com.quadania.tw.persistent.obj.SysMessageModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of system message records from the server, newest first; genSysModel turns it into the
 * session's latest system message.
 */
public class IMSysModel implements Serializable {
    @SerializedName(value = "record_type")
    private String recordType; //消息记录类型
    @SerializedName(value = "recordArray")
    private List<HisSysMessageModel> messageList; //消息体

    /**
     * Returns the newest record with its type settled by checkType and marked read, or null when
     * the page is empty. Like the chat records, history fetched from the server counts as read.
     */
    public SysMessageModel genSysModel(String mineId) {
        if (messageList == null || messageList.isEmpty()) {
            // A null list and an empty list both give null, so callers must check the result
            // before using it.
            return null;
        }
        // Only the first record is used, and the rest of the page is left alone. checkType and
        // setRead act on the list element itself, so the object inside messageList is the one
        // changed and returned.
        HisSysMessageModel m = messageList.get(0);
        m.checkType();
        m.setRead(1);
        return m;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public List<HisSysMessageModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<HisSysMessageModel> messageList) {
        this.messageList = messageList;
    }
}
