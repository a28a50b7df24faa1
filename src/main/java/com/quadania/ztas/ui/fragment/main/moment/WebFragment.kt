/*
 * Hosts the moments web page in an X5 WebView and connects it to the native app. The page is
 * loaded from the URL in the fragment arguments and exposed to JavaScript as "zt2as". Account
 * changes and moment notifications reach the page through EventBus subscribers and a logout
 * broadcast, and these run script via callJSMethod. The chrome client handles full-screen video by
 * moving the video view into a black holder on the window's decor view. File uploads store a
 * pending callback, show a bottom-sheet chooser, and settle that callback in onActivityResult.
 */
package com.quadania.ztas.ui.fragment.main.moment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.braredex.chat.socket.Protocol.MobileAppInterface
import com.braredex.chat.socket.Util.common.LogUtil
import com.braredex.chat.socket.event.SelectAccountCharbaseEvent
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.quadania.tw.MyBroadcastIntent
import com.quadania.tw.activity.common.ImageEditActivity
import com.quadania.tw.activity.photo.TakePhotoOnlyActivity
import com.quadania.tw.plugin.WebviewParser
import com.quadania.tw.utils.ConstantParams
import com.quadania.tw.utils.DialogUtils
import com.quadania.tw.utils.LogUtils
import com.quadania.ztas.R
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.util.common.ZtasJSInterface
import com.quadania.ztas.util.ui.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@SuppressLint("SetJavaScriptEnabled")
class WebFragment: MomentWebFragment() {
    /**
     * Full-screen video state set by showCustomView and cleared by hideCustomView; mCustomView
     * being non-null means a video is currently full screen.
     */
    private var mCustomViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private var mCustomView: View? = null
    private var mFullScreenContainer: FullscreenHolder? = null
    /**
     * Pending upload callbacks: uploadMessage takes a single Uri and uploadMessageAboveL takes an
     * array. Each path through the chooser answers them, with null on cancel or failure, and then
     * sets them back to null.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    companion object {
        /**
         * Page loaded when the main frame fails with one of the error codes checked in
         * onReceivedError.
         */
        private val RELOAD_URI: String = WebviewParser.getInstance().reloadUri
        /**
         * Stores the start URL under BaseFragment.ARG_ID; onViewCreated later loads it as mId.
         */
        fun newInstance(url: String): WebFragment {
            return WebFragment().apply {
                arguments = Bundle().apply {
                    putString(BaseFragment.ARG_ID, url)
                }
            }
        }

        /**
         * A single shared match-parent params object, used both for the video inside the holder
         * and for the holder inside the decor view.
         */
        private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )

        /**
         * Black full-screen container laid over the whole window while a page video plays full
         * screen.
         */
        class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
            init {
                setBackgroundColor(ctx.resources.getColor(android.R.color.black))
            }
            // Returning true consumes every touch that reaches the holder, so touches never fall
            // through to the views underneath it.
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(evt: MotionEvent) = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so the view is not attached here; the fragment machinery
        // attaches it.
        return inflater?.inflate(R.layout.fragment_web, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        // mId is the URL from the arguments; tryUrl can replace it later.
        requireView().findViewById<WebView>(R.id.mWebView).loadUrl(mId)
        // The guard prevents a double registration, which EventBus rejects, if the view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Paired with the unregister call in onDestroyView so that the receiver is registered once
        // per view lifetime.
        context?.registerReceiver(mLogoutReceiver, IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILTER_LOGOUT))
    }

    override fun onDestroyView() {
        // Loads a blank page first so the current page stops running before the WebView is
        // destroyed; both calls happen before super so requireView still returns the view.
        requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl("about:blank")
        requireView().findViewById<WebView>(R.id.mWebView)?.destroy()
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        context?.unregisterReceiver(mLogoutReceiver)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        // Video parameters go through the X5 extension. Any failure is only logged, so the page
        // still loads without them.
        try {
            // X5内核的视频播放参数
            val params = Bundle()
            params.putBoolean("standardFullScreen", true)
            params.putBoolean("supportLiteWnd", true)
            params.putInt("DefaultVideoScreen", 1)
            requireView().findViewById<WebView>(R.id.mWebView)?.x5WebViewExtension?.invokeMiscMethod("setVideoParams", params)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }

        requireView().findViewById<WebView>(R.id.mWebView).webViewClient = MyWebViewClient()
        requireView().findViewById<WebView>(R.id.mWebView).webChromeClient = MyWebChromeClient()
        // Downloads are not handled inside the WebView; the URL is passed to any app that can view
        // it, and a toast is shown if none can.
        requireView().findViewById<WebView>(R.id.mWebView).setDownloadListener(object : DownloadListener {

            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                try {
                    val uri = Uri.parse(url)
                    val viewIntent = Intent("android.intent.action.VIEW", uri)
                    startActivity(viewIntent)
                } catch (e: Exception) {
                    ToastUtil.show(R.string.app_download_fail)
                }
            }

        })

        val webSettings = requireView().findViewById<WebView>(R.id.mWebView)!!.settings
        webSettings.allowFileAccess = true
        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.setSupportZoom(true)//支持缩放
        webSettings.loadWithOverviewMode = true// 让网页自适应屏幕宽度
        webSettings.setGeolocationEnabled(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true
        webSettings.databaseEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.defaultFontSize = 18

        webSettings.javaScriptEnabled = true
        // Gives page scripts a native bridge object under the name "zt2as"; it is built with the
        // host activity and this fragment.
        requireView().findViewById<WebView>(R.id.mWebView).addJavascriptInterface(ZtasJSInterface(activity as Activity, this), "zt2as")

        // Chooses the default zoom from the screen density. For example, 160 dpi gives MEDIUM and
        // 120 gives CLOSE, while a value not listed, such as 480, falls to the final MEDIUM.
        val metrics = DisplayMetrics()
        val mWm = activity.windowManager
        mWm.defaultDisplay.getMetrics(metrics)
        val mDensity = metrics.densityDpi
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE)
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
        }
        // Set last, so SINGLE_COLUMN is the layout algorithm in effect, not the NARROW_COLUMNS set
        // earlier.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }

    /**
     * Loads mId again from scratch and discards the current page state.
     */
    override fun forceReload() {
        requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl(mId)
    }

    /**
     * Loads url only when the current page is not already under it. For example, if the current
     * URL is ".../moments/a/b" and url is ".../moments/a", nothing is loaded. When it does load,
     * url becomes the new mId.
     */
    override fun tryUrl(url: String) {
        val curUrl = requireView().findViewById<WebView>(R.id.mWebView)?.url
        if (null == curUrl || !curUrl.startsWith(url)) {
            mId = url
            requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl(url)
        }
    }

    /**
     * A web page is reloaded where it stands; a non-network URL, such as about:blank after an
     * error, or no URL at all, returns to mId.
     */
    override fun onRefresh() {
        val url = requireView().findViewById<WebView>(R.id.mWebView)?.url
        if (URLUtil.isNetworkUrl(url)) {
            requireView().findViewById<WebView>(R.id.mWebView)?.reload()
        } else {
            requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl(mId)
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(R.id.mWebView).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<WebView>(R.id.mWebView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Moves back in WebView history unless the page is the moments main page or there is no
     * history. It returns true only when it went back, so the caller handles the key otherwise.
     */
    override fun onBackPressed(): Boolean {
        val url = requireView().findViewById<WebView>(R.id.mWebView)?.url
        if (null != url
                && !url.startsWith("https://app.example/moments/main")
                && requireView().findViewById<WebView>(R.id.mWebView).canGoBack()) {
            //当前页面可以返回上一页时
            requireView().findViewById<WebView>(R.id.mWebView).goBack()
            return true
        }
        return false
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Network links to a host other than mId's host, outside the moments prefix, open in
            // an external app. For example, with mId on app.example, a link to another host goes
            // out, while a link to app.example stays in the WebView.
            if (url != null && URLUtil.isNetworkUrl(url)
                    && !Uri.parse(url).host.equals(Uri.parse(mId).host, ignoreCase = true)
                    && !url.startsWith("https://app.example/moments/")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    LogUtils.exception(e)
                }
                return true
            }
            // All other URLs, including non-network schemes, are loaded in this WebView. Returning
            // true means the WebView never follows them on its own.
            view?.loadUrl(url)
            return true
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures with these two codes switch to RELOAD_URI; failures of
            // sub-resources and other codes leave the page as it is.
            if (request?.isForMainFrame == true && (error?.errorCode == -2 || error?.errorCode == -6)) {
                requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl(RELOAD_URI)
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Every SSL error cancels the request, so a page with a certificate problem does not
            // load.
            handler?.cancel()
        }
    }

    /**
     * Java调用JS
     * @param method 方法名，带括号
     */
    override fun callJSMethod(method: String) {
        // Callers such as the event subscribers may not be on the main thread, so the script URL
        // is posted to the UI thread. For example, "onMsgNotify(3)" becomes
        // "javascript:onMsgNotify(3);".
        activity?.runOnUiThread {
            try {
                requireView().findViewById<WebView>(R.id.mWebView)?.loadUrl("javascript:$method;")
            } catch (e: Exception) {
                LogUtils.exception(e)
            }
        }
    }

    /**
     * Selecting another account and a token change both tell the page to re-render through
     * onAccountChanged().
     */
    @Subscribe
    fun onCharbaseListEvent(e: SelectAccountCharbaseEvent) {
        // 选中了新的角色
        callJsOnAccountChange()
    }

    @Subscribe
    fun onTokenMsg(msg: MobileAppInterface.MobileAppTokenMsg) {
        // 通知角色的token变化了
        callJsOnAccountChange()
    }

    private fun callJsOnAccountChange() {
        // 账号变化了，通知js重新渲染界面
        callJSMethod("onAccountChanged()")
    }


    /**
     * The message type is written into the script text as it is, so the page receives it as a
     * literal argument.
     */
    @Subscribe
    fun onMomentsMsgEvent(msg: MobileAppInterface.MobileAppFromMomentsMsg) {
        // 当前用户收到提醒
        callJSMethod("onMsgNotify(${msg.type})")
    }

    /**
     * A logout is handled like an account change, so the page re-renders for the logged-out state.
     */
    internal var mLogoutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // 收到退出登录广播，通知js账号变化了
        override fun onReceive(context: Context, intent: Intent) {
            callJsOnAccountChange()
        }
    }

    /**
     * 视频播放全屏
     */
    private fun showCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // If a video is already full screen, the new callback is told at once that its view is
        // hidden. The new view then replaces the reference to the old one.
        if (mCustomView != null) {
            callback.onCustomViewHidden()
        }

        // The holder is added to the activity's decor view, so it covers the whole window and not
        // only this fragment.
        val decor = activity.window.decorView as FrameLayout
        mFullScreenContainer = FullscreenHolder(this.activity)
        mFullScreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(mFullScreenContainer, COVER_SCREEN_PARAMS)
        mCustomView = view
        setStatusBarVisibility(false)
        mCustomViewCallback = callback

        // The WebView is hidden while the video covers the screen; hideCustomView makes it visible
        // again.
        requireView().findViewById<WebView>(R.id.mWebView).visibility = View.GONE
    }

    /**
     * The WebView is made visible before the null check, so it shows again even when no custom
     * view was active.
     */
    private fun hideCustomView() {
        requireView().findViewById<WebView>(R.id.mWebView).visibility = View.VISIBLE
        if (mCustomView == null) {
            return
        }

        setStatusBarVisibility(true)
        val decor = activity.window.decorView as FrameLayout
        mFullScreenContainer?.removeView(mCustomView)
        decor.removeView(mFullScreenContainer)
        mFullScreenContainer = null
        mCustomView = null
        // Tells the page the video left full screen, after the holder has been removed and the
        // state cleared.
        mCustomViewCallback?.onCustomViewHidden()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    inner class MyWebChromeClient : WebChromeClient() {

        override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            showCustomView(view!!, callback!!)
        }

        override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: IX5WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, requestedOrientation, callback)
            showCustomView(view!!, callback!!)
        }

        override fun onHideCustomView() {
            hideCustomView()
        }

        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            var visibility = View.GONE
            // The loading view shows only while mShouldShowLoading is set, the URL is exactly one
            // of the two moments URLs, and progress is below 100. When the home URL reaches 100,
            // the flag is cleared, so later loads never show it.
            if (mShouldShowLoading
                    && (
                    TextUtils.equals(webView?.url, "https://app.example/moments/home")
                            || TextUtils.equals(webView?.url, "https://app.example/moments/")
                    )) {
                if (newProgress < 100) {
                    visibility = View.VISIBLE
                } else if (TextUtils.equals(webView?.url, "https://app.example/moments/home")) {
                    mShouldShowLoading = false
                }
            }
            requireView().findViewById<LinearLayout>(R.id.mLoadingView)?.visibility = visibility

            super.onProgressChanged(webView, newProgress)
        }

        override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            // The dialog is posted to the WebView's thread and built with the alert message and a
            // confirm button.
            requireView().findViewById<WebView>(R.id.mWebView)?.post {
                DialogUtils.createNormalDialog(
                        activity, -1, null,
                        message,
                        getString(R.string.confirm), null, null, null)
                        .show()
            }
            // The alert is confirmed at once, so the page script continues without waiting for the
            // user to close the dialog.
            jsResult!!.confirm()
            return true
        }

        /**
         * Both overloads store the single-Uri callback and open the same chooser; acceptType is
         * not used.
         */
        fun openFileChooser(valueCallback: ValueCallback<Uri>) {
            this@WebFragment.uploadMessage = valueCallback
            openImageChooserActivity()
        }

        fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
            this@WebFragment.uploadMessage = valueCallback
            openImageChooserActivity()
        }

        /**
         * Returning true means the fragment will deliver the result to filePathCallback later.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            this@WebFragment.uploadMessageAboveL = filePathCallback
            openImageChooserActivity()
            return true
        }
    }

    private fun openImageChooserActivity() {
        // Take photo starts request 0x400, pick photo starts request 0x401, and cancel answers
        // both pending callbacks with null.
        val dialog = BottomSheetDialog(context)
        val view = View.inflate(context, R.layout.dialog_bottom_select_photo, null)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            val intent = Intent(context, TakePhotoOnlyActivity::class.java)
            startActivityForResult(intent, 0x400)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_pick_photo).setOnClickListener {
            if (uploadMessageAboveL != null) {
            }
            // The picker intent allows up to 9 images; results come back under request 0x401.
            val intent = ConstantParams.getChooseImageOriginalIntent(context, null, null, 9)
            startActivityForResult(intent, 0x401)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
            uploadMessageAboveL?.onReceiveValue(null)
            uploadMessage?.onReceiveValue(null)
            uploadMessageAboveL = null
            uploadMessage = null
        }
        dialog.setContentView(view)
        // The sheet cannot be dismissed by back or by an outside touch, so only one of the three
        // buttons closes it and the pending callback is always handled.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // FLAG_FULLSCREEN is the mask, so a flag of 0 clears full screen and the flag itself sets
        // it.
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity?.window?.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 0x400 returns a camera path, which is sent on to the editor as 0x40A. Request
        // 0x401 returns picked images or a camera image. Request 0x40A returns the edited image.
        // Only 0x401 and 0x40A deliver a Uri to the page.
        when (requestCode) {
            0x400 -> {
                try {
                    val path = data?.getStringExtra("path")
                    // A missing path, for example when the camera is backed out of, answers both
                    // callbacks with null and ends the upload.
                    if (path == null) {
                        uploadMessageAboveL?.onReceiveValue(null)
                        uploadMessage?.onReceiveValue(null)
                        uploadMessageAboveL = null
                        uploadMessage = null
                        return
                    }
                    val intent = Intent(context, ImageEditActivity::class.java)
                    intent.putExtra("imgPath", path)
                    // The callbacks stay pending until the editor returns under 0x40A.
                    startActivityForResult(intent, 0x40A)
                } catch (e: Exception) {
                    LogUtils.exception(e)
                }

                return
            }
            0x401 -> {
                try {
                    var isCallBackSuccess = false
                    // A result is delivered only with RESULT_OK and data; anything else falls
                    // through to the null answers below.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // 有可能是拍照返回的
                        val isFromCamera = data.getBooleanExtra("isFromCamera", false)
                        if (isFromCamera) {
                            val path = "file://" + data.getStringExtra("imgPath")
                            uploadMessageAboveL?.onReceiveValue(arrayOf(Uri.parse(path)))
                            uploadMessage?.onReceiveValue(Uri.parse(path))
                            isCallBackSuccess = true
                        } else {
                            // 有可能是多选返回的
                            val li = data.getStringArrayListExtra("selectList")
                            // Each selected string is parsed into a Uri. The single-Uri callback
                            // gets the first one, and the array callback gets all of them in
                            // order.
                            if (li != null) {
                                uploadMessage?.onReceiveValue(Uri.parse(li[0]))
                                val results = (0 until li.size).map { Uri.parse(li[it]) }
                                uploadMessage?.onReceiveValue(results[0])
                                uploadMessageAboveL?.onReceiveValue(results.toTypedArray())
                                isCallBackSuccess = true
                            }
                        }
                    }
                    // Any path that delivered nothing answers with null so the page's pending
                    // upload request ends.
                    if (!isCallBackSuccess) {
                        uploadMessageAboveL?.onReceiveValue(null)
                        uploadMessage?.onReceiveValue(null)
                    }
                    // Both callbacks are cleared whatever the outcome, so a later chooser starts
                    // with no stale callback.
                    uploadMessageAboveL = null
                    uploadMessage = null
                } catch (e: Exception) {
                    LogUtils.exception(e)
                }

                return
            }
            0x40A -> {
                try {
                    val path = data?.getStringExtra("imgPath")
                    // With nothing pending, the edited image is dropped.
                    if (uploadMessage == null && uploadMessageAboveL == null) {
                        return
                    }
                    // A cancelled edit or missing data gives a null result; otherwise the returned
                    // path becomes a file Uri.
                    val result = if (data == null || resultCode != Activity.RESULT_OK) {
                        null
                    } else {
                        Uri.parse("file://$path")
                    }
                    // The array callback receives a one-element array, or null when there is no
                    // result.
                    uploadMessageAboveL?.onReceiveValue(if (result == null) null else arrayOf(result))
                    uploadMessage?.onReceiveValue(result)
                    uploadMessageAboveL = null
                    uploadMessage = null
                } catch (e: Exception) {
                    LogUtils.exception(e)
                }

                return
            }
        }
    }
}
