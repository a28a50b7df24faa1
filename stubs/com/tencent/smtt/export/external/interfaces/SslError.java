/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.SslError (not served):
 * an SSL error of a page load (the project only passes it on).
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
