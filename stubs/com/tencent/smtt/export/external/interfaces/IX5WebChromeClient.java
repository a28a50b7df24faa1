/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.IX5WebChromeClient (not
 * served): here only the callback that ends a full-screen custom view.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
