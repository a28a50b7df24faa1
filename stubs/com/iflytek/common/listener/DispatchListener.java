package com.iflytek.common.listener;

/**
 * Stand-in for the iflytek listener interface that the vendored ForwardingListener implements
 * (the library itself is not served): one dispatch callback.
 */
public interface DispatchListener {

    void dispatch(String str, int i);
}
