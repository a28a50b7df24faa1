/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.vod.common.httpfinal.QupaiHttpFinal (not served; the VOD part's copy):
 * the SDK's own HTTP client set-up. The stand-in SDK talks to no server, so there is nothing to
 * set up.
 */
package com.aliyun.vod.common.httpfinal;

public final class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    private QupaiHttpFinal() {
    }

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
