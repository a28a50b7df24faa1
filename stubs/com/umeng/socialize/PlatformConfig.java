/**
 * Stand-in for Umeng Share's com.umeng.socialize.PlatformConfig (not served): the app keys of the
 * share platforms. The stand-in shares nothing, so it only takes them.
 */
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
