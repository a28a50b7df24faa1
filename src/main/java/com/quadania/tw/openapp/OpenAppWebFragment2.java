/*
 * Shows a web page in a WebView and lets the page call native features through WVJBWebViewClient.
 * onCreateView builds the WebView, registers the image and location handlers and loads the url
 * argument. chooseImage starts the system picker, and onActivityResult hands the picked address,
 * or null, back to the image handler, which answers the page. Back presses walk the page history
 * before leaving.
 */
package com.quadania.tw.openapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadania.tw.openapp.handler.ChooseImageHandler;
import com.quadania.tw.openapp.handler.HandlerList;
import com.quadania.tw.openapp.handler.LocationHandler;

/**
 * 应用网页：加载url，页面通过WVJBWebViewClient调用本地功能(选图片、定位)
 */
public class OpenAppWebFragment2 extends Fragment {

    /**
     * Matched in onActivityResult so that only this fragment's picker result reaches the image
     * handler.
     */
    private static final int REQ_CHOOSE_IMAGE = 1001;

    private WebView mWebView;
    private ChooseImageHandler mChooseImageHandler;

    public static OpenAppWebFragment2 newInstance(String url) {
        OpenAppWebFragment2 fragment = new OpenAppWebFragment2();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        WVJBWebViewClient client = new WVJBWebViewClient(mWebView);
        // Kept in a field because the picker result arrives later in onActivityResult and must
        // reach this same handler.
        mChooseImageHandler = new ChooseImageHandler(this);
        client.registerHandler(HandlerList.CHOOSE_IMAGE, mChooseImageHandler);
        client.registerHandler(HandlerList.GET_LOCATION, new LocationHandler(this));
        mWebView.setWebViewClient(client);
        // A missing or empty url leaves the WebView blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    /**
     * 打开系统选图，选中的图片地址回给页面
     */
    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CHOOSE_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CHOOSE_IMAGE && mChooseImageHandler != null) {
            // A cancelled pick or a result without data still answers with null, so the page's
            // callback is not left waiting.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                mChooseImageHandler.response(data.getData().toString());
            } else {
                mChooseImageHandler.response(null);
            }
        }
    }

    /**
     * Returns true when it used the press to go back in history, which tells OpenAppActivity2 not
     * to close.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Nulled after destroy so that a later onBackPressed returns false instead of touching a
        // destroyed view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
