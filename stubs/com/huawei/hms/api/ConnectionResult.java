/**
 * Stand-in for Huawei HMS's com.huawei.hms.api.ConnectionResult (not served): why a connection to
 * the HMS push service failed.
 */
package com.huawei.hms.api;

public final class ConnectionResult {

    /** There is no HMS service on this machine. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
