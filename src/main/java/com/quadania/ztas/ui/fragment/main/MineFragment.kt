package com.quadania.ztas.ui.fragment.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.braredex.chat.socket.Util.common.CommonUtil
import com.braredex.chat.socket.Util.game.MessageCenterBrige
import com.braredex.chat.socket.event.AccountChangeEvent
import com.braredex.chat.socket.event.MobileAppUserInfoEvent
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.tw.MyBroadcastIntent
import com.quadania.tw.activity.account.LoginActivity
import com.quadania.tw.activity.account.MineSettingActivity
import com.quadania.tw.utils.ConstantParams
import com.quadania.tw.view.RoundImageView
import com.quadania.ztas.R
import com.quadania.ztas.data.event.ReadIntroEvent
import com.quadania.ztas.data.model.acc.AccUserInfo
import com.quadania.ztas.service.GlobalService
import com.quadania.ztas.ui.activity.account.AccProfileActivity
import com.quadania.ztas.ui.activity.account.MyDetailActivity
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity
import com.quadania.ztas.ui.activity.common.MainActivity
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.ui.widget.common.HeaderLayout
import com.quadania.ztas.util.common.DateUtils
import com.quadania.ztas.util.common.HawkUtil
import com.quadania.ztas.util.ui.EnableStateUtil
import com.quadania.ztas.util.ui.PixelUtil
import com.quadania.ztas.util.ui.image.ImageLoaderUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {

    companion object {
        fun newInstance(): MineFragment = MineFragment()
    }

    private var mineReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            initData()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The receiver and the EventBus subscription are registered here and released in
        // onDestroyView, so their lifetime follows the view; every callback touches view!!, which
        // is only non-null between these two points.
        context.registerReceiver(mineReceiver, IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE))
        // The isRegistered check keeps a second onCreateView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this) // 注册 EVENTBUS
        }
        return if (inflater != null) {
            // Inflating with a null parent means the root's layout params are ignored; the
            // InflateParams warning is suppressed for this reason.
            inflater.inflate(R.layout.fragment_main_mine, null)
        } else null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        // The cached account info is shown at once so the header is filled before the network
        // request below returns; a missing cache entry gives null, which onAccUserInfoEvent
        // ignores.
        onAccUserInfoEvent(HawkUtil.getFromJson("acc_user_info", AccUserInfo::class.java))
        // 拉去账号信息
        GlobalService.forRequestAccUserInfo(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // unregisterReceiver throws if the receiver is not registered, so this must stay paired
        // with the registration in onCreateView.
        context.unregisterReceiver(mineReceiver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);// 反注册EventBus
        }
    }

    private fun initView() {
        view!!.findViewById<HeaderLayout>(R.id.common_actionbar).title(R.string.mine)
        view!!.findViewById<RelativeLayout>(R.id.mRlMineInfo).setOnClickListener {
            val accid = AccountManager.getInst().userId
            // A user id of 0 means no game role is selected yet, so the tap leads to role
            // selection instead of the detail screen.
            if (accid == 0) { // 未选择游戏角色
                startActivity(Intent(activity, SelectAccountCharbaseActivity::class.java))
            } else {
                startActivity(Intent(activity, MyDetailActivity::class.java))
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.mRlAccInfo).setOnClickListener {
            startActivity(Intent(activity, AccProfileActivity::class.java))
        }
        view!!.findViewById<RelativeLayout>(R.id.mSettingsView).setOnClickListener {
            startActivity(Intent(activity, MineSettingActivity::class.java))
        }
        view!!.findViewById<RelativeLayout>(R.id.mRlLogin).setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        view!!.findViewById<RoundImageView>(R.id.mIvAccAvatar).setOnClickListener {
            val accUserInfo: AccUserInfo? = HawkUtil.getFromJson("acc_user_info", AccUserInfo::class.java)
            // The big image screen opens only when a cached avatar string exists; with no cache or
            // an empty avatar the tap does nothing.
            if (accUserInfo != null && !TextUtils.isEmpty(accUserInfo.avatar)) {
                val intent = ConstantParams.getBigImageIntent(context, accUserInfo.avatar, null, -1, -1)
                startActivity(intent)
            }
        }
        view!!.findViewById<TextView>(R.id.mTvChangeRole).setOnClickListener {
            startActivity(Intent(activity, SelectAccountCharbaseActivity::class.java))
        }

    }

    private var onNotifActionBarListener: MainActivity.OnNotifActionBarListener? = null
    /**
     * Returns this so the listener can be set in a chain right after newInstance().
     */
    fun setOnNotifActionBarListener(onNotifActionBarListener: MainActivity.OnNotifActionBarListener): MineFragment {
        this.onNotifActionBarListener = onNotifActionBarListener
        return this
    }

    private fun refreshReadState() {
        // The unread dot shows until both the intro and the guide video are marked read.
        val isRead = HawkUtil.isAppIntroRead() && HawkUtil.isAppGuideVideoRead()
        val showUnread = !isRead
        EnableStateUtil.setViewVisible(view!!.findViewById<ImageView>(R.id.mSettingsUnread), if (showUnread) View.VISIBLE else View.GONE)
        if (onNotifActionBarListener != null) {
            // Passes 3 and 0 to the main activity's listener with the unread flag; it is skipped
            // when no listener has been set.
            onNotifActionBarListener!!.onRefreshNotif(3, 0, showUnread)
        }
    }

    /**
     * Public because the broadcast receiver and event handlers call it; it needs the view to exist
     * and is safe to run again, since every branch sets all the visibilities it owns.
     */
    fun initData() {
        // 未选择账号
        if (AccountManager.getInst().getSelectUserAccId(activity) == 0) {
            view!!.findViewById<RelativeLayout>(R.id.mRlAccInfo).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.mRlMineInfo).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.mLLTipRole).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.mRlLogin).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.mRlAccInfo).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.mRlMineInfo).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.mLLTipRole).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.mRlLogin).visibility = View.GONE

            val userInfo = AccountManager.getInst().userInfo
            // A null userInfo or a null entry both count as no role chosen, and the select-role
            // tip is shown instead.
            if (userInfo?.entry != null) {
                view!!.findViewById<ImageView>(R.id.mAvatarRight).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.mLLUserInfo).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.mTvChangeRole).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.mTvTipSelectRole).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.mTvName).text = userInfo.entry.showName
                view!!.findViewById<TextView>(R.id.mTvCountryName).text = MessageCenterBrige.getCountryName(userInfo.countryid)
                // 横屏手机修正圆角矩形的圆角
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    view!!.findViewById<RoundImageView>(R.id.mIvAvatar).setRectAdius(PixelUtil.dp2px(2f))
                    view!!.findViewById<RoundImageView>(R.id.mIvAccAvatar).setRectAdius(PixelUtil.dp2px(2f))
                } else {
                    view!!.findViewById<RoundImageView>(R.id.mIvAvatar).setRectAdius(PixelUtil.dp2px(10f))
                    view!!.findViewById<RoundImageView>(R.id.mIvAccAvatar).setRectAdius(PixelUtil.dp2px(10f))
                }
                view!!.findViewById<RoundImageView>(R.id.mIvAvatar).setImageResource(MessageCenterBrige.getSexAvatar(userInfo.entry.sex))
            } else {
                view!!.findViewById<LinearLayout>(R.id.mLLUserInfo).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.mTvChangeRole).visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.mAvatarRight).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.mTvTipSelectRole).visibility = View.VISIBLE
                view!!.findViewById<RoundImageView>(R.id.mIvAvatar).setImageResource(R.drawable.member_friend_light)
            }
        }
        refreshReadState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobileAppUserInfoEvent(event: MobileAppUserInfoEvent) {
        val userInfo = event.userInfo

        // Events for any account other than the selected one are ignored.
        if (AccountManager.getInst().getSelectUserAccId(context) == userInfo.accid) {
            initData()
            // 显示缓存的账号信息
            if (!event.isPush) {
                onAccUserInfoEvent(HawkUtil.getFromJson("acc_user_info", AccUserInfo::class.java))
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReadIntroEvent) {
        refreshReadState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccUserInfoEvent(info: AccUserInfo?) {
        if (info == null) return
        // Only sex == 1 gets the male icon; every other value, including unknown, shows the female
        // icon.
        view!!.findViewById<ImageView>(R.id.mIvAccGender).setImageResource(if (info.sex == 1) R.drawable.ic_gender_male else R.drawable.ic_gender_female)
        val avatarStr = info.avatar
        ImageLoaderUtils.displayImage(avatarStr, view!!.findViewById<RoundImageView>(R.id.mIvAccAvatar))
        view!!.findViewById<TextView>(R.id.mTvAccId).text = "ID: ${info.accid}"
        view!!.findViewById<TextView>(R.id.mTvAccName).text = CommonUtil.formatEmptyStr(info.name)
        // The age comes from the birthday; the suffix 岁 means years old.
        view!!.findViewById<TextView>(R.id.mTvAge).text = "${DateUtils.getAge(info.birthday)}岁"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChangeEvent(event: AccountChangeEvent) {
        initData()
    }
}
