/*
 * Supplier-style interface whose load method produces a value of type T.
 */
package com.braredex.chat.socket.Util.common.listener;

public interface ZTLoader<T> {

    /**
     * 加载数据
     *
     * @return 加载到的数据
     */
    T load();
}
