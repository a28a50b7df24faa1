/*
 * An RxJava 1 subscriber action that splits a result into two cases. A non-null value goes to
 * response. A null value goes to onNullResponse, which does nothing unless a subclass overrides
 * it.
 */
package com.quadania.ztas.util.network;

import rx.functions.Action1;

/**
 * 接口结果的处理：有数据时 response，没有数据时 onNullResponse
 */
public abstract class RequestAction<T> implements Action1<T> {

    /**
     * Final, so every subclass keeps the null check. A subclass handles results only through
     * response and onNullResponse.
     */
    @Override
    public final void call(T t) {
        if (t == null) {
            onNullResponse();
        } else {
            response(t);
        }
    }

    /**
     * Only called with a non-null value.
     */
    public abstract void response(T t);

    /**
     * 接口没有返回数据（失败或数据没有变化）
     */
    public void onNullResponse() {
    }
}
