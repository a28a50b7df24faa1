/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.TokenResult (not served): the answer to
 * a token request. The token itself comes through the app's PushReceiver.onToken.
 */
package com.huawei.hms.support.api.push;

public final class TokenResult {

    TokenResult() {
    }
}
