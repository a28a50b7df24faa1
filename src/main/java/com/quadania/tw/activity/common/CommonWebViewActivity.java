/*
 * Shows a web page in a WebView under a HeaderLayout. The header starts with the "title" extra. If
 * that extra is empty, the page title reported by WebChromeClient replaces it once it arrives. The
 * back key walks the WebView history before closing the screen, and the WebView is destroyed with
 * the activity.
 */
package com.quadania.tw.activity.common;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 通用网页：intent data为网址，"title"为标题(没有时用网页标题)
 */
public class CommonWebViewActivity extends BaseActivity {

    private HeaderLayout mHeader;
    private WebView mWebView;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        mTitle = getIntent().getStringExtra("title");
        mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);
        mHeader.title(TextUtils.isEmpty(mTitle) ? "" : mTitle).autoCancel(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
                    mHeader.title(title);
                }
            }
        });
        Uri data = getIntent().getData();
        // With no data URI nothing is loaded and the view stays blank.
        if (data != null) {
            mWebView.loadUrl(data.toString());
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
