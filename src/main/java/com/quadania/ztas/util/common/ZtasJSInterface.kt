/*
 * Exposes methods to JavaScript running in a WebView. Through them the page can read the signed-in
 * account's token and id, close or refresh the hosting screen, ask for login, open image previews,
 * start video recording, open other URLs and show a native share sheet. Bridge calls arrive off
 * the main thread, so anything that touches the activity or the host callbacks is posted through
 * runOnUiThread. mActivity supplies the UI context and mInterface receives the recording and
 * refresh requests; when either is null, the calls that need it do nothing. Each action entry
 * point catches and logs its own exceptions instead of letting them reach the page.
 */
package com.quadania.ztas.util.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.AdapterView
import android.widget.Toast

import com.google.gson.Gson
import com.braredex.chat.socket.Util.common.LogUtil
import com.braredex.chat.socket.Util.stream.StreamUtils
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.MyApplication
import com.quadania.tw.activity.account.LoginActivity
import com.quadania.tw.adapter.CommonAddGridAdapter
import com.quadania.tw.utils.ClipboardUtils
import com.quadania.tw.utils.ConstantParams
import com.quadania.tw.view.MustSharePopupWindow
import com.quadania.ztas.R
import com.quadania.ztas.data.model.zs.ShareMomentInfo
import com.quadania.ztas.ui.activity.common.OriWebActivity

class ZtasJSInterface(var mActivity: Activity?, var mInterface: IJSInterface?) {

    /**
     * Holds the most recently created share popup. The item-click listener reads this field at
     * click time rather than a captured local, so a newer share call replaces the window it acts
     * on.
     */
    var sharePopupWindow: MustSharePopupWindow? = null

    @JavascriptInterface
    fun getToken(): String? {
        return AccountManager.getInst().token
    }

    @JavascriptInterface
    fun getAccId(): Long {
        // Returns the selected account id passed through StreamUtils.getUnsignedInt; requestLogin
        // treats this same value being 0 as no account selected.
        return StreamUtils.getUnsignedInt(AccountManager.getInst().getSelectUserAccId(MyApplication.getAppInstance().application))
    }

    @JavascriptInterface
    fun getDevice(): String? {
        // Always the same JSON text; nothing about the actual device is read.
        return "{\"os\":\"Android\"}"
    }

    @JavascriptInterface
    fun finish() {
        try {
            // JavaScript bridge methods run on a background thread, so finishing the activity is
            // posted to the UI thread.
            mActivity?.runOnUiThread { mActivity?.finish() }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    @JavascriptInterface
    fun refresh() {
        try {
            // The host's refresh callback is posted to the UI thread; nothing happens when the
            // activity or mInterface is null.
            mActivity?.runOnUiThread { mInterface?.onRefresh() }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    @JavascriptInterface
    fun requestLogin() {
        try {
            val context = MyApplication.getAppInstance().application
            // Login opens only when the selected account id is 0; with an account already selected
            // the call does nothing.
            if (StreamUtils.getUnsignedInt(AccountManager.getInst().getSelectUserAccId(context)) == 0L) {
                context.startActivity(Intent(context, LoginActivity::class.java).apply {
                    // LoginActivity is started from the application context rather than an
                    // activity, which requires FLAG_ACTIVITY_NEW_TASK.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    @JavascriptInterface
    fun share(sharedContent: String?) {
        if (sharedContent != null) {
            try {
                // Gson returns null for empty or "null" JSON text, which ends the call silently;
                // malformed JSON throws and is logged below.
                val info = Gson().fromJson(sharedContent, ShareMomentInfo::class.java) ?: return
                // The fields are read and the popup is built on the UI thread because showing the
                // popup is a view operation.
                mActivity?.runOnUiThread {
                    val title = info.title
                    val content = info.content
                    val url = info.url
                    val image = info.image
                    showSharePopupWindow(title, content, url, image)
                }
            } catch (e: Exception) {
                LogUtil.exception(e)
            }
        }
    }

    @JavascriptInterface
    fun preview(index: Int, array: Array<String>) {
        try {
            val imgList = ArrayList<String>()
            // The page's array is copied into an ArrayList because getBigImageListIntent takes a
            // list.
            imgList.addAll(array)

            val intent =
                ConstantParams.getBigImageListIntent(mActivity, imgList, null, -1, -1, index)
            // The intent is always built, but nothing opens when mActivity is null.
            mActivity?.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    @JavascriptInterface
    fun recordVideo() {
        try {
            mActivity?.runOnUiThread {
                // Recording is delegated to the host through IJSInterface; this class does not
                // start it itself.
                mInterface?.recordVideo()
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    @JavascriptInterface
    fun openWebUrl(url: String?) {
        if (url != null) {
            try {
                mActivity?.runOnUiThread {
                    val intent = Intent(mActivity, OriWebActivity::class.java).apply {
                        // The URL becomes the intent's data URI for OriWebActivity; a null url is
                        // ignored before this point.
                        data = Uri.parse(url)
                    }
                    mActivity?.startActivity(intent)
                }
            } catch (e: Exception) {
                LogUtil.exception(e)
            }
        }
    }

    /**
     * Builds a new popup on each call, wires its click handling and shows it at the bottom centre
     * of the activity's content root. Title and image go to setShareData, while url and content
     * are used only when an item is clicked.
     */
    private fun showSharePopupWindow(title: String?, content: String?, url: String?, image: String?) {
        sharePopupWindow = MustSharePopupWindow(mActivity, AdapterView.OnItemClickListener { parent, view, position, id ->
            val holder = view.tag as CommonAddGridAdapter.ViewHolder
            // The clicked grid cell's holder tag carries a drawable resource id, which decides the
            // action below.
            val clickId = holder.tag.toString().toInt()
            when (clickId) {
                // These four entries hand the share off to the popup itself, along with url and
                // content.
                R.drawable.share_moment_selector, R.drawable.share_weixin_selector, R.drawable.share_qq_selector, R.drawable.share_qzone_selector -> {
                    sharePopupWindow?.doShare(clickId, url, content)
                }
                R.drawable.share_link_selector -> {
                    // The link entry copies only the url to the clipboard and confirms with a
                    // short toast.
                    ClipboardUtils.copy(mActivity, url)
                    Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
            // Any click, including one that matches no entry, closes the popup.
            sharePopupWindow?.dismiss()
        }, 3)
        sharePopupWindow?.setShareData(title, image)
        sharePopupWindow?.showAtLocation(mActivity?.findViewById<View>(android.R.id.content), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Implemented by the page's host; this class invokes both callbacks on the UI thread.
     */
    interface IJSInterface {
        /**
         * 录制视频
         */
        fun recordVideo()

        /**
         * 刷新
         */
        fun onRefresh()
    }

}
