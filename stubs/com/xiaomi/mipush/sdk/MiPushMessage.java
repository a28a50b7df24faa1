/**
 * Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushMessage (not served): a pushed message.
 * With no push service on this machine none arrives by itself; a broadcast to the app's receiver
 * (see PushMessageReceiver) hands one in.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String content;
    private String alias;
    private String topic;

    MiPushMessage(String content, String alias, String topic) {
        this.content = content;
        this.alias = alias;
        this.topic = topic;
    }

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
