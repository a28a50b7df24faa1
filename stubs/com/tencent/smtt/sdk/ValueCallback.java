/**
 * Stand-in for the X5 WebView's com.tencent.smtt.sdk.ValueCallback (not served): a value handed
 * back to the page, such as the files picked for a file chooser.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
