/*
 * Bridge handler that lets the base class process the request and callback first, then runs its
 * own private location-request step.
 */
package com.quadania.tw.openapp.handler;

import com.quadania.tw.openapp.OpenAppWebFragment2;
import com.quadania.tw.openapp.WVJBWebViewClient;

public class LocationHandler extends BaseHandler {


    public LocationHandler(OpenAppWebFragment2 fragment2) {
        super(fragment2);
    }

    @Override
    public void request(Object json, WVJBWebViewClient.WVJBResponseCallback callback) {
        super.request(json, callback);
        doRequestLocation();

    }

    private void doRequestLocation() {
    }
}
