/*
 * Generic single-method listener; MessageOffLineCache uses it with Integer to deliver one
 * accumulated count.
 */
package com.quadania.tw.socket;

/**
 * 缓存的数据攒够后一次处理
 */
public interface OnCacheExecListener<T> {
    void onExec(T cache);
}
