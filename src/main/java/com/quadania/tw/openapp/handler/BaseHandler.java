/*
 * Handlers subclass this so their work can finish later. request stores the page's callback, and
 * response sends through it, at most once for each request.
 */
package com.quadania.tw.openapp.handler;

import com.quadania.tw.openapp.OpenAppWebFragment2;
import com.quadania.tw.openapp.WVJBWebViewClient;

/**
 * Base of the bridge handlers: keeps the owning fragment and the callback of the page's last
 * request, so the answer can be sent once the work is done.
 */
public class BaseHandler {

    protected OpenAppWebFragment2 fragment;
    protected WVJBWebViewClient.WVJBResponseCallback callback;

    public BaseHandler(OpenAppWebFragment2 fragment2) {
        this.fragment = fragment2;
    }

    public void request(Object json, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Only one pending callback is held; a second request before response replaces the first,
        // which is then never answered.
        this.callback = callback;
    }

    /**
     * Answers the page's last request; a request answered once is not answered again.
     */
    public void response(Object data) {
        if (callback != null) {
            callback.callback(data);
            callback = null;
        }
    }
}
