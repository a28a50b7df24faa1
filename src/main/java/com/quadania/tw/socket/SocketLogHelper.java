/*
 * Turns a send outcome and a chat message's content type into short text for socket logs. Send and
 * receive each get a fixed object ID and event ID.
 */
package com.quadania.tw.socket;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.MsgSendLogModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;

public class SocketLogHelper {

    private static final String TAG = "SocketLog";

    private static final String SEND_OBJ_ID = "SEND_MESSAGE";
    private static final String SEND_EVENT_ID = "IM_SEND_MSG";
    private static final String RECEIVE_OBJ_ID = "RECEIVE_MESSAGE";
    private static final String RECEIVE_EVENT_ID = "IM_RECEIVE_MSG";


    public static void writeSendLog(Context context, ChatMessageModel chatModel, boolean sendSuccess, MsgSendLogModel sendLogModel) {
    }

    public static void writeReceiveLog(Context context, ChatMessageModel chatModel) {
    }

    /**
     * Joins SUCCESS or ERROR with the error-code map string in parentheses when there is one, e.g.
     * a failed send whose map string is X gives "ERROR(X)"; sendLogModel must not be null.
     */
    private static String getMessageResultCode(boolean sendSuccess, MsgSendLogModel sendLogModel) {
        String errorMapStr = sendLogModel.getErrotCodeMapString();
        String desc = "";
        // TextUtils.isEmpty treats null and "" alike, so a null map string also yields plain
        // "SUCCESS" or "ERROR".
        if (TextUtils.isEmpty(errorMapStr)) {
            desc = "";
        } else {
            desc = "(" + errorMapStr + ")";
        }
        return (sendSuccess ? "SUCCESS" + desc : "ERROR" + desc);
    }

    /**
     * Maps content types 1 to 6 and 999 to a Chinese label; any other code gives the empty string.
     */
    private static String getMessageTypeDesc(ChatMessageModel chatModel) {
        String messageTypeDesc = "";
        int contentType = chatModel.getContentType();
        switch (contentType) {
            case 1:
                messageTypeDesc = "文本";
                break;
            case 2:
                messageTypeDesc = "图片";
                break;
            case 3:
                messageTypeDesc = "语音";
                break;
            case 4:
                messageTypeDesc = "视频";
                break;
            case 5:
                // For content type 5 the label comes from the parsed card's own type, e.g. card
                // type 4 gives the share-location label; a null card or an unlisted card type such
                // as 6 leaves the label empty.
                ChatCardModel cardModel = MessageHelper.message2Card(chatModel.getContent());
                if (cardModel != null) {
                    switch (cardModel.getType()) {
                        case 0:
                            messageTypeDesc = "推荐名片";
                            break;
                        case 1:
                            messageTypeDesc = "推荐群组";
                            break;
                        case 2:
                            messageTypeDesc = "推荐任务";
                            break;
                        case 3:
                            messageTypeDesc = "推荐发现";
                            break;
                        case 4:
                            messageTypeDesc = "分享位置";
                            break;
                        case 5:
                            messageTypeDesc = "分享链接";
                            break;
                        case 9:
                            messageTypeDesc = "推荐记事";
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 6:
                messageTypeDesc = "文件";
                break;
            case 999:
                messageTypeDesc = "撤回";
                break;
            default:
                break;
        }
        return messageTypeDesc;
    }
}
