/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.JsResult (not served):
 * the answer to a JavaScript dialog.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    /**
     * Only confirm is here; the X5 JsResult can also cancel the dialog.
     */
    void confirm();
}
