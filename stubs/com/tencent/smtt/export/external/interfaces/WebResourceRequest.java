/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.WebResourceRequest (not
 * served): the request of a failed load (the project only passes it on).
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
