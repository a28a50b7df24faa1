/**
 * Stand-in for the X5 WebView com.tencent.smtt.sdk.WebView (not served; the X5 core is a native
 * engine built for Android devices). It is a FrameLayout holding the platform's
 * android.webkit.WebView, which does the work: calls, settings and clients are handed on to it,
 * and its callbacks back to the X5-typed clients. There is no X5 core, so getX5WebViewExtension()
 * is null.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebView extends FrameLayout {

    /** The X5 core's extra controls; never present here. */
    public interface X5WebViewExtension {
        Object invokeMiscMethod(String method, Bundle params);
    }

    private final android.webkit.WebView mWebView;
    private final WebSettings mSettings;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new android.webkit.WebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mWebView.getSettings());
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public void reload() {
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void destroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    /**
     * Always null in this stub. The X5 WebView returns an extension when its X5 core is loaded,
     * and null only when it has fallen back to the system WebView.
     */
    public X5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        mWebViewClient = client;
        // Only the request-and-error form of onReceivedError is overridden, and Android calls that
        // form only from API 23 on. On older platforms this stub therefore never tells the client
        // of a failed load, while the X5 WebView reports such failures there too.
        mWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, new WebResourceRequest() {
                    @Override
                    public boolean isForMainFrame() {
                        return request.isForMainFrame();
                    }
                }, new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }
                });
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // The SslError handed on is empty, so the client learns none of the platform
                // error's details, unlike the X5 SslError, which tells the primary error and the
                // URL.
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                });
            }
        });
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mWebChromeClient = client;
        mWebView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
                client.onShowCustomView(view, wrap(callback));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onShowCustomView(View view, int requestedOrientation,
                                         android.webkit.WebChromeClient.CustomViewCallback callback) {
                client.onShowCustomView(view, requestedOrientation, wrap(callback));
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                     final android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, new JsResult() {
                    @Override
                    public void confirm() {
                        result.confirm();
                    }
                });
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams());
            }
        });
    }

    private static IX5WebChromeClient.CustomViewCallback wrap(final android.webkit.WebChromeClient.CustomViewCallback callback) {
        return new IX5WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                callback.onCustomViewHidden();
            }
        };
    }
}
