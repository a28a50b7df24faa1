package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.client.ResultCallback (not served).
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
