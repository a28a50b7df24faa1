/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.client.ResultCallback (not served).
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {

    void onResult(R result);
}
