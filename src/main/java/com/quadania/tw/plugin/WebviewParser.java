/*
 * Chooses which bundled asset page a WebView shows after a failure, or for reload and unsupported
 * views. The singleton is stateless, so every call depends only on its arguments and the current
 * network state.
 */
package com.quadania.tw.plugin;

import android.content.Context;
import android.webkit.WebViewClient;

import com.quadania.tw.utils.NetworkUtils;

public class WebviewParser {

    private static final String NETWORK_WARNING = "file:///android_asset/webview/default/network_warning.htm";
    private static final String NETWORK_RETRY = "file:///android_asset/webview/default/network_error_retry.html";
    private static final String NETWORK_RELOAD = "file:///android_asset/webview/default/network_reload.html";
    private static final String NETWORK_ERROR_ADDRESS = "file:///android_asset/webview/default/network_error_address.html";
    private static final String MOMENT_ZONE_UNSUPPORT = "file:///android_asset/webview/default/moment_zone_unsupport.html";

    private static WebviewParser instance;

    public static WebviewParser getInstance() {
        if (null == instance) {
            instance = new WebviewParser();
        }
        return instance;
    }

    /**
     * With no network, this returns the warning page whatever the error code. Otherwise
     * ERROR_HOST_LOOKUP, ERROR_TIMEOUT and ERROR_CONNECT give the address-error page, and any
     * other code gives the retry page. For example, ERROR_TIMEOUT with the network up yields
     * network_error_address.html.
     */
    public String getErrorShowUri(Context context, int error) {
        String uri;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            uri = NETWORK_WARNING;
        } else {
            switch (error) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_CONNECT:
                    uri = NETWORK_ERROR_ADDRESS;
                    break;
                default:
                    uri = NETWORK_RETRY;
                    break;
            }
        }
        return uri;
    }

    public String getReloadUri() {
        return NETWORK_RELOAD;
    }

    public String getUnsupportMomentUri() {
        return MOMENT_ZONE_UNSUPPORT;
    }

}
