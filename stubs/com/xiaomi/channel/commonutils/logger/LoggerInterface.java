package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.channel.commonutils.logger.LoggerInterface (not served):
 * where the push client writes its log.
 */
public interface LoggerInterface {

    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
