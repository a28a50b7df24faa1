/*
 * The listener type that every IConvert method takes to deliver its result.
 */
package com.quadania.tw.persistent.convert;

import com.quadania.tw.model.session.SessionModel;

/**
 * 消息转换为会话后的回调，转换失败时为null
 */
public interface OnSessionConvertListener {
    void onConvert(SessionModel model);
}
