/*
 * WebViewClient that also serves as the JavaScript bridge object. Pages call callHandler, which
 * looks up the handler saved by registerHandler and passes it a callback; that callback answers
 * the page by loading a javascript: URL.
 */
package com.quadania.tw.openapp;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.tw.openapp.handler.BaseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView client of the web-page bridge: the page calls window.WVJBInterface.callHandler(name,
 * data, callbackId); the handler registered under name answers through the page's
 * WVJBCallback(callbackId, data).
 */
public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    private final WebView mWebView;
    private final Map<String, BaseHandler> mHandlers = new HashMap<String, BaseHandler>();

    public WVJBWebViewClient(WebView webView) {
        this.mWebView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "WVJBInterface");
    }

    public void registerHandler(String name, BaseHandler handler) {
        mHandlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        // Methods marked @JavascriptInterface are called off the UI thread; posting to the WebView
        // runs the handler and loadUrl on the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // An unregistered name is ignored and the page gets no answer.
                BaseHandler handler = mHandlers.get(name);
                if (handler != null) {
                    handler.request(data, new WVJBResponseCallback() {
                        @Override
                        public void callback(Object result) {
                            // A null result is sent as a JavaScript null, and anything else goes
                            // as a quoted string. For example, result 5 with callbackId cb1 loads
                            // javascript:WVJBCallback("cb1","5").
                            String value = result == null ? "null" : JSONObject.quote(String.valueOf(result));
                            mWebView.loadUrl("javascript:WVJBCallback(" + JSONObject.quote(callbackId) + "," + value + ")");
                        }
                    });
                }
            }
        });
    }
}
