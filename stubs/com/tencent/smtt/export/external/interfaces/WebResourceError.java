/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.WebResourceError (not
 * served): a failed load, with the error codes of android.webkit.WebViewClient (ERROR_*).
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    int getErrorCode();
}
