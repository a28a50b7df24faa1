/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushMessage (not served): a pushed message.
 * With no push service on this machine none arrives.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String content;
    private String alias;
    private String topic;

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }
}
