package com.quadania.tw.socket;

import com.quadania.tw.persistent.obj.ChatMessageModel;

import java.util.List;

/**
 * Callback surface the socket layer uses to hand sent, received and read-receipt results back to
 * the chat screens.
 */
public interface ISocketHandler {
    /**
     * 收到自己的消息，同步发送端消息
     *
     * @param request
     * @param response
     * @param toSuccess
     */
    void onCallBackSendMsg(ChatMessageModel request, Object response, boolean toSuccess);

    /**
     * 收到消息(单个)
     *
     * @param message
     */
    void onReceiveMessage(ChatMessageModel message);

    /**
     * 收到数据库里的消息(多个)
     *
     * @param messages
     */
    void onReceiveLoadMoreMessage(List<ChatMessageModel> messages);

    /**
     * 离线消息已读
     *
     * @param operationType 1 单聊 2 群聊
     * @param chatId        ChatId
     * @param toSuccess     是否传输成功
     * @param errorMessage  错误信息
     */
    void onCallBackReceiptMsg(int operationType, String chatId, boolean toSuccess, String errorMessage);

}
