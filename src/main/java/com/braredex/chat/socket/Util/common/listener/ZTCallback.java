/*
 * Single-method callback that receives one value of type T.
 */
package com.braredex.chat.socket.Util.common.listener;

public interface ZTCallback<T> {

    void call(T arg);
}
