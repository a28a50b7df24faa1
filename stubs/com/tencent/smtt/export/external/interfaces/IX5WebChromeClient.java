package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 WebView's com.tencent.smtt.export.external.interfaces.IX5WebChromeClient (not
 * served): here only the callback that ends a full-screen custom view.
 */
public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
