/*
 * Shares one error callback for RxJava subscriptions that only logs the Throwable through LogUtil.
 */
package com.braredex.chat.socket.Util.common;

import rx.functions.Action1;

/**
 * RxJava 的公用处理
 */
public class RxUtil {

    private RxUtil() {
    }

    /**
     * 订阅出错时只记录日志
     */
    public static final Action1<Throwable> ACTION_EXCEPTION = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            LogUtil.exception(throwable);
        }
    };
}
