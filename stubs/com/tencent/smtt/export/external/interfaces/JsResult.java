package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.JsResult (not served):
 * the answer to a JavaScript dialog.
 */
public interface JsResult {

    void confirm();
}
