/*
 * Hosts a web page in a fragment. It loads the URL given as the fragment argument, sets up the
 * WebView and a JavaScript bridge, and calls page functions when account, token or moments events
 * arrive through EventBus or a logout broadcast. MyWebViewClient keeps same-host and moments links
 * inside the WebView and sends other network links to outside apps. MyWebChromeClient drives the
 * loading indicator, fullscreen video and file choosing. For file choosing, the page's callback is
 * stored in a field and a bottom sheet is shown; onActivityResult or the cancel button later
 * answers that callback and clears the field.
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
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.braredex.chat.socket.Protocol.MobileAppInterface
import com.braredex.chat.socket.event.SelectAccountCharbaseEvent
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

import kotlinx.android.synthetic.main.fragment_web_ori.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OriWebFragment : MomentWebFragment() {

    /**
     * Callback from the single-file openFileChooser path; it receives one Uri, or null when
     * choosing ends without a file.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback from onShowFileChooser; it receives an array of Uris, and a null value tells the
     * page that choosing was cancelled.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * These three fullscreen fields are set together by showCustomView and cleared by
     * hideCustomView; mCustomView being non-null marks fullscreen as active.
     */
    private var mCustomView: View? = null
    private var mFullScreenContainer: FullscreenHolder? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null


    companion object {
        /**
         * Loaded in place of the page when a main-frame load fails with a host lookup or connect
         * error.
         */
        private val RELOAD_URI = WebviewParser.getInstance().reloadUri
        /**
         * One shared params object is used both for the custom view inside the holder and for the
         * holder inside the decor view, so each fills its parent.
         */
        private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        /**
         * The URL travels as the fragment argument under ARG_ID, so it survives the fragment being
         * recreated from its arguments.
         */
        fun newInstance(url: String): OriWebFragment {
            val fragment = OriWebFragment()
            val args = Bundle()
            args.putString(BaseFragment.ARG_ID, url)
            fragment.arguments = args
            return fragment
        }

        /**
         * A black full-size layer that is added over the decor view while a custom view is shown.
         */
        class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

            init {
                this.setBackgroundColor(ctx.resources.getColor(android.R.color.black))
            }

            /**
             * Returning true consumes every touch that reaches the holder, so the views beneath it
             * in the decor view never receive it.
             */
            override fun onTouchEvent(evt: MotionEvent): Boolean {
                return true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_web_ori, null)
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView; a logout tells the page that
     * the account changed.
     */
    internal var mLogoutReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callJsOnAccountChange()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The clients and settings must be in place before the first loadUrl so that they apply to
        // the initial page.
        initWebView()
        mWebView.loadUrl(mId)
        // The check avoids registering twice when the view is created again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        context?.registerReceiver(mLogoutReceiver, IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILTER_LOGOUT))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        context?.unregisterReceiver(mLogoutReceiver)
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView.webViewClient = MyWebViewClient()
        mWebView.webChromeClient = MyWebChromeClient()
        // Downloads are handed to an outside app through ACTION_VIEW; if no app can open the URL,
        // a toast is shown instead.
        mWebView.setDownloadListener { url, _, _, _, _ ->
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.show(R.string.app_download_fail)
            }
        }

        mWebView.settings.apply {
            allowFileAccess = true
            try {
                // mixedContentMode exists only from API 21, which is why the version guard is
                // needed.
                if (Build.VERSION.SDK_INT >= 21)
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            } catch (e: Exception) {
                LogUtils.exception(e)
            }

            domStorageEnabled = true
            builtInZoomControls = true
            setDisplayZoomControls(false)
            setSupportZoom(true)
            loadWithOverviewMode = true
            setGeolocationEnabled(true)
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
            useWideViewPort = true
            databaseEnabled = true
            blockNetworkImage = false
            pluginState = WebSettings.PluginState.ON_DEMAND
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            defaultFontSize = 18
            javaScriptEnabled = true
        }
        // Page scripts reach the bridge under the name "zt2as"; the cast requires this fragment to
        // implement IJSInterface, or it throws here.
        mWebView.addJavascriptInterface(ZtasJSInterface(activity as Activity, this as ZtasJSInterface.IJSInterface), "zt2as")

        // Reads densityDpi from the default display. Values 240, 320 and 213 map to FAR, 120 maps
        // to CLOSE, and 160 or any other value maps to MEDIUM.
        val mDensity = DisplayMetrics().apply {
            activity!!.windowManager!!.defaultDisplay!!.getMetrics(this)
        }.densityDpi
        when {
            mDensity == 240 -> mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
            mDensity == 160 -> mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
            mDensity == 120 -> mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE)
            mDensity == 320 -> mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
            mDensity == 213 -> mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
            else -> {
                mWebView.settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
            }
        }

        // This replaces the NARROW_COLUMNS algorithm set above, so SINGLE_COLUMN is the one that
        // takes effect.
        mWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }

    /**
     * Always goes back to the stored mId, whatever page is currently shown.
     */
    override fun forceReload() {
        mWebView?.loadUrl(mId)
    }

    override fun tryUrl(url: String) {
        // The load is skipped when the current URL already starts with the target. For example, a
        // current URL ending in "/a?x=1" and a target ending in "/a" on the same base means no
        // load. A null current URL always loads.
        if (mWebView?.url?.startsWith(url) != true) {
            mId = url
            mWebView?.loadUrl(url)
        }
    }

    override fun onRefresh() {
        // An http or https page is simply reloaded; a non-network page, such as about:blank or no
        // page at all, is replaced by loading mId again.
        if (URLUtil.isNetworkUrl(mWebView?.url))
            mWebView?.reload()
        else
            mWebView?.loadUrl(mId)
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Blanking the page before destroy stops its scripts and media before the WebView is torn
        // down.
        mWebView?.loadUrl("about:blank")
        mWebView?.destroy()
    }

    override fun onBackPressed(): Boolean {
        // Back steps through WebView history except on the fixed moments main page; returning
        // false lets the caller handle the back press itself.
        if (mWebView?.url != null && !mWebView?.url!!.startsWith("https://zg.zt2zs.quadania.com/moments/main")
                && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return false
    }

    override fun callJSMethod(method: String) {
        // Posted to the UI thread because WebView must be driven from it, while broadcasts and
        // EventBus may deliver from elsewhere; nothing runs if the fragment has no activity.
        activity?.runOnUiThread {
            try {
                mWebView?.loadUrl("javascript:$method;")
            } catch (e: Exception) {
                LogUtils.exception(e)
            }
        }
    }

    @Subscribe
    fun onCharbaseListEvent(e: SelectAccountCharbaseEvent) {
        callJsOnAccountChange()
    }

    @Subscribe
    fun onTokenMsg(msg: MobileAppInterface.MobileAppTokenMsg) {
        callJsOnAccountChange()
    }

    private fun callJsOnAccountChange() {
        callJSMethod("onAccountChanged()")
    }

    @Subscribe
    fun onMomentsMsgEvent(msg: MobileAppInterface.MobileAppFromMomentsMsg) {
        // The type is spliced into the call as it stands. For example, type 3 becomes
        // "javascript:onMsgNotify(3);".
        callJSMethod("onMsgNotify(" + msg.type + ")")
    }


    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A link opens outside only if all three hold: it is http or https, its host differs
            // from mId's host, and it is not under the moments path. Every other URL, including
            // non-network schemes, is loaded in this WebView.
            if (url != null && URLUtil.isNetworkUrl(url)
                    && !Uri.parse(url).host.equals(Uri.parse(mId).host, ignoreCase = true)
                    && !url.startsWith("https://zg.zt2zs.quadania.com/moments/")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    LogUtils.exception(e)
                }
                return true
            }
            view?.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling means any page with a certificate error is never shown.
            handler?.cancel()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures of these two kinds trigger the reload page; failed
            // sub-resources and other error codes leave the page as it is.
            if (request?.isForMainFrame == true && (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP || error?.errorCode == WebViewClient.ERROR_CONNECT))
                mWebView?.loadUrl(RELOAD_URI)
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // The indicator shows only while mShouldShowLoading is set, the URL is the home page
            // or the moments root, and progress is below 100. Finishing the home page clears the
            // flag, so later loads never show it, and every other case hides it.
            var visibility = View.GONE
            if (mShouldShowLoading
                    && (TextUtils.equals(view?.url, "https://zg.zt2zs.quadania.com/moments/home")
                            || TextUtils.equals(view?.url, "https://zg.zt2zs.quadania.com/moments/"))) {
                if (newProgress < 100) {
                    visibility = View.VISIBLE
                } else if (TextUtils.equals(view?.url, "https://zg.zt2zs.quadania.com/moments/home")) {
                    mShouldShowLoading = false
                }
            }
            mLoadingView?.visibility = visibility
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Both overloads use the same path; the !! assumes WebView always passes a view and a
         * callback.
         */
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            showCustomView(view!!, callback!!)
        }

        override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
            super.onShowCustomView(view, requestedOrientation, callback)
            showCustomView(view!!, callback!!)
        }

        override fun onHideCustomView() {
            hideCustomView()
        }

        override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            mWebView?.post {
                // The dialog is posted to run later, but the alert is confirmed at once, so the
                // page's script continues without waiting for the user.
                DialogUtils.createNormalDialog(activity as Context, -1, null, message, getString(R.string.confirm), null, null, null).show()
            }
            jsResult!!.confirm()
            return true
        }

        /**
         * These are not overrides; older WebView versions look up openFileChooser by name, so the
         * signatures must stay as they are.
         */
        fun openFileChooser(valueCallback: ValueCallback<Uri>) {
            this@OriWebFragment.uploadMessage = valueCallback
            this@OriWebFragment.openImageChooserActivity()
        }

        fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
            this@OriWebFragment.uploadMessage = valueCallback
            this@OriWebFragment.openImageChooserActivity()
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            // Returning true makes this fragment responsible for answering filePathCallback, which
            // happens in onActivityResult or on cancel.
            this@OriWebFragment.uploadMessageAboveL = filePathCallback
            this@OriWebFragment.openImageChooserActivity()
            return true
        }
    }

    /**
     * Shows the holder over the whole decor view, hides the status bar, forces landscape and hides
     * the WebView. If a custom view is already shown, the new callback is told it is hidden at
     * once, and the steps below still run.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        if (mCustomView != null) {
            callback.onCustomViewHidden()
        }
        val decor = activity!!.window!!.decorView as FrameLayout
        mFullScreenContainer = FullscreenHolder(activity!!)
        mFullScreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(mFullScreenContainer, COVER_SCREEN_PARAMS)
        mCustomView = view
        setStatusBarVisibility(false)
        mCustomViewCallback = callback
        if (activity != null) {
            // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
            activity!!.requestedOrientation = 0
        }
        mWebView.visibility = View.GONE
    }

    private fun hideCustomView() {
        // The WebView is made visible and the orientation is reset even when no custom view is
        // active.
        mWebView.visibility = View.VISIBLE
        if (mCustomView != null) {
            setStatusBarVisibility(true)

            val decor = activity!!.window!!.decorView as FrameLayout
            mFullScreenContainer?.removeView(mCustomView)
            decor.removeView(mFullScreenContainer)
            mFullScreenContainer = null
            mCustomView = null
            // The stored callback is told the view was hidden only after the holder has been
            // detached.
            mCustomViewCallback?.onCustomViewHidden()
        }
        if (activity != null) {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            activity!!.requestedOrientation = 1
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Landscape switches the window to fullscreen and portrait switches it back; other
        // orientation values change nothing.
        when (newConfig?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        // With FLAG_FULLSCREEN as the mask, only that bit changes: a flag of 0 clears it and
        // FLAG_FULLSCREEN sets it.
        activity?.window?.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * The sheet cannot be dismissed by back or outside touch, so the only ways out are its three
     * buttons, and each leads to the stored callback being answered. Take-photo uses request 1024,
     * pick uses 1025, and cancel answers null right away.
     */
    private fun openImageChooserActivity() {
        val dialog = BottomSheetDialog(context!!)
        val view = View.inflate(context, R.layout.dialog_bottom_select_photo, null)
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            startActivityForResult(Intent(context, TakePhotoOnlyActivity::class.java), 1024)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.tv_pick_photo).setOnClickListener {
            if (uploadMessageAboveL != null) {

            }
            val intents = ConstantParams.getChooseImageOriginalIntent(context, null, null, 9)
            startActivityForResult(intents, 1025)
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
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    /**
     * Flow: 1024 is the camera result, and on success its path goes to ImageEditActivity as
     * request 1034. 1034 delivers the edited image, and 1025 delivers picker results. Each
     * completed branch answers the pending callbacks and clears both fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1024 -> {
                try {
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        uploadMessageAboveL?.onReceiveValue(null)
                        uploadMessage?.onReceiveValue(null)
                        uploadMessageAboveL = null
                        uploadMessage = null
                        return
                    }
                    // At this point data is known to be non-null, because the earlier check
                    // returned otherwise.
                    val path = data?.getStringExtra("path")
                    startActivityForResult(
                            Intent(context, ImageEditActivity::class.java)
                                    .putExtra("imgPath", path),
                            1034)
                } catch (e: java.lang.Exception) {
                    LogUtils.exception(e)
                }
            }
            1034 -> {
                try {
                    val path = data?.getStringExtra("imgPath")
                    // If no callback is pending, there is nothing to answer.
                    if (uploadMessage == null && uploadMessageAboveL == null)
                        return
                    val result = if (data == null || resultCode != Activity.RESULT_OK) null else Uri.parse("file://$path")
                    uploadMessageAboveL?.onReceiveValue(if (result == null) null else arrayOf(result))
                    uploadMessage?.onReceiveValue(result)
                    uploadMessageAboveL = null
                    uploadMessage = null
                } catch (e: java.lang.Exception) {
                    LogUtils.exception(e)
                }
            }
            1025 -> {
                try {
                    var flag = false
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // The picker can also report a camera capture, and in that case a single
                        // path comes back under imgPath.
                        if (data.getBooleanExtra("isFromCamera", false)) {// 为拍照
                            val path = "file://" + data.getStringExtra("imgPath")
                            uploadMessageAboveL?.onReceiveValue(arrayOf(Uri.parse(path)))
                            uploadMessage?.onReceiveValue(Uri.parse(path))
                            flag = true
                        } else {
                            // Each string in selectList is parsed as a Uri. The single-file
                            // callback gets the first one and the array callback gets them all.
                            data.getStringArrayListExtra("selectList")?.apply {
                                uploadMessage?.onReceiveValue(Uri.parse(get(0)))
                                val list = (indices).map { Uri.parse(get(it)) }
                                uploadMessage?.onReceiveValue(list[0])
                                uploadMessageAboveL?.onReceiveValue(list.toTypedArray())
                                flag = true
                            }
                        }
                    }
                    // The flag stays false when the result is not OK, data is missing, or
                    // selectList is absent; both callbacks then get null.
                    if (!flag) {
                        uploadMessageAboveL?.onReceiveValue(null)
                        uploadMessage?.onReceiveValue(null)
                    }
                    // Both fields are cleared on every path that does not throw, so a later
                    // chooser starts with no callback pending.
                    uploadMessageAboveL = null
                    uploadMessage = null
                } catch (e: java.lang.Exception) {
                    LogUtils.exception(e)
                }
            }
            else -> {
            }
        }
    }
}
