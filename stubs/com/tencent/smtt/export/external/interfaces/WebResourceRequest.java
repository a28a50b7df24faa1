/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.WebResourceRequest (not
 * served): the request of a failed load (the project asks whether it is the page's own).
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    boolean isForMainFrame();
}
