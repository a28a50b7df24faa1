/*
 * Lets the player pick a country during role creation from a looping, scaling carousel built on
 * the fixed COUNTRIES list. On view creation the carousel starts empty and GameManager is asked
 * for the zone's default country. The answer arrives as an EventBus event, which fills the list
 * and scrolls to that country. The arrow buttons and item taps move the carousel, the label under
 * it follows the selection, and the owner reads the choice through getCountryId.
 */
package com.quadania.ztas.ui.fragment.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.leochuan.CenterSnapHelper
import com.leochuan.ScaleLayoutManager
import com.leochuan.ViewPagerLayoutManager
import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.Util.common.listener.ZTCallback
import com.braredex.chat.socket.data.response.account.MobileAppCreateCharDefaultCountryIDRsp
import com.quadania.tw.utils.LogUtils
import com.quadania.tw.view.EmptyHintView
import com.quadania.ztas.R
import com.quadania.ztas.data.model.zs.CRCountryInfo
import com.quadania.ztas.ui.adapter.account.CreateRoleCountryAdapter
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.util.ui.PixelUtil
import kotlinx.android.synthetic.main.fragment_select_country.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class CreateRoleCountryFragment : CreateRoleFragment() {

    private var mAdapter: CreateRoleCountryAdapter? = null
    /**
     * Starts empty so the adapter shows its empty view until the default-country response fills
     * it; the arrows and getCountryId read this list.
     */
    private var mData = ArrayList<CRCountryInfo>()
    private lateinit var mLayoutManager: ScaleLayoutManager

    companion object {
        /** The countries of the game, by the server's country id; GameConstant names countries from it. */
        @JvmField
        val COUNTRIES = ArrayList<CRCountryInfo>().also {
            it.add(CRCountryInfo("燕国", 12, R.drawable.ic_cr_yan))
            it.add(CRCountryInfo("赵国", 5, R.drawable.ic_cr_zhao))
            it.add(CRCountryInfo("唐国", 9, R.drawable.ic_cr_tang))
            it.add(CRCountryInfo("宋国", 11, R.drawable.ic_cr_song))
            it.add(CRCountryInfo("楚国", 2, R.drawable.ic_cr_chu))
            it.add(CRCountryInfo("汉国", 3, R.drawable.ic_cr_han))
            it.add(CRCountryInfo("秦国", 8, R.drawable.ic_cr_qin))
            it.add(CRCountryInfo("齐国", 10, R.drawable.ic_cr_qi))
            it.add(CRCountryInfo("魏国", 4, R.drawable.ic_cr_wei))
            it.add(CRCountryInfo("吴国", 7, R.drawable.ic_cr_wu))
        }

        fun newInstance(zoneId: Int): CreateRoleCountryFragment {
            val fragment = CreateRoleCountryFragment()
            val args = Bundle()
            args.putString(BaseFragment.ARG_ID, zoneId.toString())
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here lets the default-country event arrive once requestDefaultCountry runs.
        // The isRegistered check prevents a second registration when the view is recreated, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater?.inflate(R.layout.fragment_select_country, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        requestDefaultCountry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters along with the view, since the handler writes to views that no longer exist
        // after this.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initData(countryId: Int) {
        // Copies COUNTRIES so later changes to mData leave the shared companion list untouched.
        mData = ArrayList<CRCountryInfo>(COUNTRIES)

        mAdapter?.replaceData(mData)

        // There is no break, so with duplicate ids the last match wins; if nothing matches, the
        // carousel stays where it is.
        for ((index, datum) in mData.withIndex()) {
            if (datum.countryId == countryId) {
                scrollToPosition(index)
            }
        }
    }

    private fun initView() {
        initRecycler()
        initListener()
    }

    private fun initListener() {
        mArrowLeft.setOnClickListener {
            if (mData.size > 0) {
                var index = mLayoutManager.currentPosition
                // Wraps backward: with 10 countries at position 0, (0 - 1 + 10) % 10 = 9, the last
                // country.
                index = (index - 1 + mData.size) % mData.size
                scrollToPosition(index)
            }
        }

        mArrowRight.setOnClickListener {
            if (mData.size > 0) {
                var index = mLayoutManager.currentPosition
                // Wraps forward: from position 9 of 10, (9 + 1) % 10 = 0.
                index = (index + 1) % mData.size
                scrollToPosition(index)
            }
        }

        mIvConfirm.setOnClickListener {
            // mListener is lateinit, so setCreateRoleListener must have run before this click.
            mListener.done()
        }
    }

    private fun initRecycler() {
        mLayoutManager = ScaleLayoutManager(context, PixelUtil.dp2px(10f))
        mLayoutManager.setInfinite(true)
        mLayoutManager.setMinScale(0.75f)
        mLayoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Guards against positions past the list, such as while mData is still empty.
                if (position < mData.size) {
                    mTvCountryName.text = mData[position].name
                }
            }
        })
        mRecyclerView.layoutManager = mLayoutManager
        val mSnapHelper = CenterSnapHelper()
        mSnapHelper.attachToRecyclerView(mRecyclerView)
        mAdapter = CreateRoleCountryAdapter(mData, object : ZTCallback<Int> {
            override fun call(position: Int) {
                scrollToPosition(position)
            }
        })

        val mEmptyView = View.inflate(activity, R.layout.view_common_empty, null)
        val mHintView = mEmptyView.findViewById<View>(R.id.empty_hint) as EmptyHintView
        mHintView.setData(1, R.string.no_data_load)
        // Tapping the empty hint retries the default-country request, the only way to fill the
        // list if no event for this zone arrived.
        mHintView.setOnClickListener { v ->
            requestDefaultCountry()
        }
        mAdapter?.setEmptyView(mEmptyView)

        mRecyclerView.adapter = mAdapter
    }

    private fun scrollToPosition(position: Int) {
        // Checks both the adapter count and mData so neither is indexed out of range; out-of-range
        // positions are ignored without scrolling. The label is set here directly as well as
        // scrolled to.
        if (position >= 0 && position < (mAdapter?.itemCount ?: 0) && position < mData.size) {
            mRecyclerView.scrollToPosition(position)
            mTvCountryName.text = mData[position].name
        }
    }

    fun getCountryId(): Int {
        // Returns -1 when the current position lies outside mData, for example before the response
        // has filled the list (size 0).
        return if (mData.size > mLayoutManager.currentPosition) {
            mData[mLayoutManager.currentPosition].countryId
        } else {
            -1
        }
    }

    private fun requestDefaultCountry() {
        try {
            // A null mId sends nothing; a value that toInt can't parse throws
            // NumberFormatException, which is caught and logged.
            mId?.also {
                GameManager.getInst().requestCRDefaultCountryId(it.toInt())
            }
        } catch (e: Exception) {
            LogUtils.exception(e)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobileAppUserInfoEvent(rsp: MobileAppCreateCharDefaultCountryIDRsp) {
        try {
            mId?.also {
                // Ignores responses for any other zone, so only this fragment's zone fills the
                // list.
                if (it.toInt() == rsp.zoneid) {
                    initData(rsp.countryid)
                }
            }
        } catch (e: Exception) {
            LogUtils.exception(e)
        }
    }
}
