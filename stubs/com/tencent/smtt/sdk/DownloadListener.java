/**
 * Stand-in for the X5 WebView's com.tencent.smtt.sdk.DownloadListener (not served): a link the page
 * wants downloaded.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
