/*
 * Single-method callback that receives the list of ChatMessageModel objects produced after
 * handling.
 */
package com.quadania.tw.socket;

import com.quadania.tw.persistent.obj.ChatMessageModel;

import java.util.List;

/**
 * 收到的消息入库后的回调
 */
public interface MsgDealCallback {
    void onCallBack(List<ChatMessageModel> list);
}
