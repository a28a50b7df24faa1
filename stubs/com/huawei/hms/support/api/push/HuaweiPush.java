/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.HuaweiPush (not served): the push API.
 * With no HMS service here a client never connects, so no token is ever issued: getToken answers
 * with an empty TokenResult and deleteToken has nothing to delete.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public final class HuaweiPush {

    public static final String PUSH_API = "HuaweiPush.API";

    private HuaweiPush() {
    }

    public static final class HuaweiPushApi {

        private HuaweiPushApi() {
        }

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            // No token is requested, so unlike HMS no onToken follows.
            return new PendingResult<>(new TokenResult());
        }

        public static void deleteToken(HuaweiApiClient client, String token) {
        }
    }
}
