/*
 * Bridge handler that lets the base class process the request and callback first, then asks the
 * owning web fragment to open its image chooser.
 */
package com.quadania.tw.openapp.handler;

import com.quadania.tw.openapp.OpenAppWebFragment2;
import com.quadania.tw.openapp.WVJBWebViewClient;

public class ChooseImageHandler extends BaseHandler {

    public ChooseImageHandler(OpenAppWebFragment2 fragment2) {
        super(fragment2);
    }

    @Override
    public void request(Object json, WVJBWebViewClient.WVJBResponseCallback callback) {
        super.request(json, callback);
        fragment.chooseImage();
    }
}
