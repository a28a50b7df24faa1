/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.ErrorCode (not served): result codes of push
 * commands.
 */
package com.xiaomi.mipush.sdk;

public final class ErrorCode {

    public static final long SUCCESS = 0L;
    /** There is no push service on this machine. */
    public static final long SERVICE_UNAVAILABLE = 1L;

    private ErrorCode() {
    }
}
