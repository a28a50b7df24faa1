package com.quadania.ztas.ui.fragment.main.moment

import android.content.Intent

import com.quadania.ztas.ui.activity.infomation.moments.PostVideoActivity
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.util.common.ZtasJSInterface

abstract class MomentWebFragment : BaseFragment(), ZtasJSInterface.IJSInterface {

    /**
     * Starts true, so the loading indicator is shown unless a subclass or caller turns it off.
     */
    var mShouldShowLoading: Boolean = true

    /**
     * call JS method
     * @param method JS method
     */
    abstract fun callJSMethod(method: String)

    /**
     * @param url url to try
     */
    abstract fun tryUrl(url: String)

    /**
     * reload data
     */
    abstract fun forceReload()

    /**
     *
     * @return true if OnBackPressed event has consumed
     */
    abstract fun onBackPressed(): Boolean

    /**
     * Called from the JS interface; opens PostVideoActivity with no extras, so that screen
     * receives no data from the page.
     */
    override fun recordVideo() {
        startActivity(
                Intent(activity, PostVideoActivity::class.java)
        )
    }
}
