/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.SslErrorHandler (not
 * served): how a page load with an SSL error goes on.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    /**
     * Only cancel is here; the X5 SslErrorHandler can also proceed with the load.
     */
    void cancel();
}
