/**
 * Stand-in for the X5 WebView's com.tencent.smtt.sdk.WebChromeClient (not served). The stand-in
 * WebView hands android.webkit's calls on to it; the defaults are android.webkit.WebChromeClient's.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** What the page asks of a file chooser. */
    public static class FileChooserParams {
        /**
         * Carries no data in this stub, unlike the X5 FileChooserParams, from which the client can
         * read the page's accept types and chooser mode.
         */
        FileChooserParams() {
        }
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
