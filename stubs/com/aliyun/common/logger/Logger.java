/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.common.logger.Logger (not served): the
 * switch for the SDK's debug logging, which the stand-in SDK does not produce.
 */
package com.aliyun.common.logger;

public final class Logger {

    private Logger() {
    }

    public static void setDebug(boolean on) {
    }
}
