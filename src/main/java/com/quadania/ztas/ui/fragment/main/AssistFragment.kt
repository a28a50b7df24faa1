/*
 * Builds a screen of game shortcuts and task rows (YunBiao and CiTan, each with a solo and a team
 * row, plus WaBao, drink, YXT, position and team entries) and keeps it in step with game state
 * that arrives on the EventBus. The fragment registers on the bus when its view is created and
 * unregisters when that view is destroyed. Every subscriber, refresh method and click handler
 * reads widgets through requireView, so they only work while a view exists. Clicks pass through
 * gate checks (role logged in, PC online, zone activity open) before they start an activity, show
 * a dialog or call GameManager. Refreshes read cached state from GameManager and AccountManager
 * and rebuild labels, counters, click listeners and visibility each time an event arrives.
 */
package com.quadania.ztas.ui.fragment.main

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.braredex.chat.socket.Game.GameManager
import com.braredex.chat.socket.Protocol.DrinkInterface
import com.braredex.chat.socket.Protocol.LaoShiGiftProto
import com.braredex.chat.socket.Protocol.MobileAppInterface
import com.braredex.chat.socket.Util.common.CommonUtil
import com.braredex.chat.socket.Util.game.MessageCenterBrige
import com.braredex.chat.socket.Util.stream.StreamUtils
import com.braredex.chat.socket.ZTSocketManager
import com.braredex.chat.socket.data.entry.task.MobileAppAutoDoTaskStatus
import com.braredex.chat.socket.data.entry.team.MobileAppTaskInfoMsg
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp
import com.braredex.chat.socket.event.MobileAppUserInfoEvent
import com.braredex.chat.socket.manager.account.AccountManager
import com.quadania.component.widget.refresh.PullRefreshLayout
import com.quadania.tw.activity.chat.GroupChatDetailActivity
import com.quadania.tw.security.des.HexUtils
import com.quadania.tw.security.md5.Md5Util
import com.quadania.tw.utils.DialogUtils
import com.quadania.tw.utils.QrCodeUtils
import com.quadania.ztas.R
import com.quadania.ztas.sunlogin.RemoteInputCodeActivity
import com.quadania.ztas.ui.activity.common.MainActivity
import com.quadania.ztas.ui.activity.common.WebActivity
import com.quadania.ztas.ui.activity.game.DrinkActivity
import com.quadania.ztas.ui.activity.game.GameSignActivity
import com.quadania.ztas.ui.activity.game.LiBaoActivity
import com.quadania.ztas.ui.activity.game.NewYearGiftActivity
import com.quadania.ztas.ui.activity.game.YXTActivity
import com.quadania.ztas.ui.activity.team.NearTeamListActivity
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.ui.widget.common.FindMenuItemGroup
import com.quadania.ztas.ui.widget.common.FindMenuSubItem
import com.quadania.ztas.ui.widget.common.HeaderLayout
import com.quadania.ztas.ui.widget.pop.MyTeamMenuPopWindow
import com.quadania.ztas.util.common.HawkUtil
import com.quadania.ztas.util.socket.GameHelper
import com.quadania.ztas.util.ui.ToastUtil

import io.github.erehmi.countdown.CountDownTask

import java.nio.charset.Charset
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AssistFragment : BaseFragment() {


    /**
     * One CountDownTask drives the drink row's tip countdown. The drink-status handler cancels it
     * on the tip view before it schedules a new countdown, so at most one countdown runs on that
     * view.
     */
    private var mCountDownTask: CountDownTask = CountDownTask.create()

    /**
     * Shared handler for the menu rows wired in initClickListener. Each branch looks the row up
     * again in the current view and compares it by identity, so a view that matches no branch does
     * nothing.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        if (v == requireView()!!.findViewById<View>(R.id.mMenuHistory)) {
            // The history page needs only a logged-in role, not the PC-online check. Its URL is
            // rebuilt on every click, so the timestamp and signature in it are always fresh.
            if (checkUserRoleLogin()) {
                val intent = Intent(activity, WebActivity::class.java)
                intent.data = Uri.parse(genCountryHistoryUrl())
                startActivity(intent)
            }
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuRemote)) {
            // The remote entry is the only row that opens with no gate check at all.
            startActivity(Intent(activity, RemoteInputCodeActivity::class.java))
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuNearTeam)) {
            startActivityWithOnline(NearTeamListActivity::class.java)
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuMyTeam)) {
            // The team row opens a popup menu instead of an activity, and only when the account
            // already has a team.
            showMyTeamPop()
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuYunBiao)) {
            onYunBiaoClick()
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuCiTan)) {
            onCiTanClick()
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuSign)) {
            startActivityWithRoleLogin(GameSignActivity::class.java)
        } else if (v == requireView()!!.findViewById<View>(R.id.mTvPassionHelp)) {
            // The passion help text is only an informational dialog with a single confirm button
            // and no callbacks.
            DialogUtils.createNormalDialog(activity, -1, getString(R.string.hint), getString(R.string.passion_value_help_desc),
                    getString(R.string.sure), null, null, null).show()
        } else if (v == requireView()!!.findViewById<View>(R.id.mTvGoBack)) {
            onGoHomeClick()
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuGift)) {
            startActivityWithRoleLogin(LiBaoActivity::class.java)
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuDrink)) {
            // The integer passed here is the zone activity id handed to checkActivityOpen. The row
            // opens only when checkOnline passes and that activity is open for the current zone.
            startActivityWithOnlineAndZoneAllow(4, DrinkActivity::class.java)
        } else if (v == requireView()!!.findViewById<View>(R.id.mMenuYxt)) {
            startActivityWithOnlineAndZoneAllow(5, YXTActivity::class.java)
        } else if (v == requireView().findViewById<View>(R.id.mMenuLaoShi)) {
            startActivityWithRoleLogin(NewYearGiftActivity::class.java)
        }
    }

    /**
     * The layout is inflated without a parent, which is why the lint warning is suppressed. The
     * root's layout params are therefore not resolved against the container.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with the unregister in onDestroyView, which ties
        // subscriptions to the view's life. The guard avoids the exception EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // With a null inflater the fragment has no view, and any later requireView call would
        // throw.
        return if (inflater != null) inflater.inflate(R.layout.fragment_main_assist, null) else null
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. initView sets titles and listeners, updateData paints the team and
        // task rows from cached state, and initData then requests fresh settings and replays
        // cached messages through the same handlers that live events use.
        initView()
        updateData()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering when the view is destroyed keeps bus events away from handlers that call
        // requireView, which throws once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun initView() {
        // Sets static header and row styling once per view. The task rows get their dynamic
        // listeners later, in the refresh methods.
        requireView()!!.findViewById<HeaderLayout>(R.id.common_actionbar).title(R.string.main_title_find)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuDrink).setSameTitleStyle(true)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYxt).setSameTitleStyle(true)
        // The position row's tip acts as a button. It asks GameManager for the current position,
        // and the answer arrives later through onPositionEvent.
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuPosition).mTvTip.setBackgroundResource(R.drawable.bg_find_menu)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuPosition).mTvTip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (checkOnline()) {
                    GameManager.getInst().requestMyPosition()
                }
            }
        })
        // The team CiTan and YunBiao rows never show a settings control. Only the solo rows get
        // settings listeners.
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvSettings.visibility = View.GONE
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvSettings.visibility = View.GONE
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvSettings.setOnClickListener(mOnAloneCiTanSettingsClickListener)
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvSettings.setOnClickListener(mOnAloneYunBiaoSettingsClickListener)

        // Pull-to-refresh behaviour is delegated to a handler that holds this fragment.
        requireView()!!.findViewById<PullRefreshLayout>(R.id.mPullRefresh).setPtrHandler(AssistFragmentRefreshHandler(this))

        initClickListener()
    }

    /**
     * Every top-level row shares mOnClickListener. A row added to the layout also needs a line
     * here and a matching branch in that listener.
     */
    private fun initClickListener() {
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuHistory).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuRemote).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuNearTeam).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuMyTeam).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYunBiao).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuCiTan).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuSign).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<TextView>(R.id.mTvPassionHelp).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<TextView>(R.id.mTvGoBack).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuGift).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuDrink).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYxt).setOnClickListener(mOnClickListener)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuLaoShi).setOnClickListener(mOnClickListener)
    }

    /**
     * Starts the activity only when the role is logged in and the PC is online. Otherwise
     * checkOnline has already shown the matching dialog.
     */
    private fun startActivityWithOnline(cls: Class<*>) {
        if (checkOnline()) {
            startActivity(Intent(activity, cls))
        }
    }

    /**
     * Short-circuit order means the zone check, and its dialog, runs only after checkOnline
     * passes, so the user never sees two dialogs at once.
     */
    private fun startActivityWithOnlineAndZoneAllow(activityId: Int, cls: Class<*>) {
        if (checkOnline() && checkActivityOpen(activityId)) {
            startActivity(Intent(activity, cls))
        }
    }

    /**
     * The weakest gate: it needs a selected role but not the PC-online state.
     */
    private fun startActivityWithRoleLogin(cls: Class<*>) {
        if (checkUserRoleLogin()) {
            startActivity(Intent(activity, cls))
        }
    }

    /**
     * Asks for confirmation before acting. The confirm callback is GoHomeDialogListener and cancel
     * just closes the dialog.
     */
    private fun onGoHomeClick() {
        if (checkOnline()) {
            val dialog = DialogUtils.createNormalDialog(activity, -1, getString(R.string.hint), getString(R.string.tip_task_goback_desc),
                    getString(R.string.sure), GoHomeDialogListener, getString(R.string.cancel), null)
            dialog.show()
        }

    }


    /**
     * Toggles the CiTan section. The solo subrow flips between visible and gone. The team subrow
     * follows it only if the user level reaches that row's limitLevel and stays hidden otherwise.
     * Example: with limitLevel 40 and userLevel 35, expanding shows only the solo row. The arrow
     * points down while expanded.
     */
    private fun onCiTanClick() {
        var visibility = if (requireView()!!.findViewById<View>(R.id.mMenuAloneCiTan).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        requireView()!!.findViewById<View>(R.id.mMenuAloneCiTan).visibility = visibility
        val level = requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).limitLevel
        if (AccountManager.getInst().userLevel < level) {
            requireView()!!.findViewById<View>(R.id.mMenuTeamCiTan).visibility = View.GONE
        } else {
            requireView()!!.findViewById<View>(R.id.mMenuTeamCiTan).visibility = visibility
        }
        if (visibility == View.VISIBLE) {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuCiTan).mIvArrow.setImageResource(R.drawable.arrow_down)
        } else {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuCiTan).mIvArrow.setImageResource(R.drawable.arrow_right)
        }
    }

    /**
     * Same toggle as onCiTanClick, applied to the YunBiao solo and team subrows and the YunBiao
     * arrow.
     */
    private fun onYunBiaoClick() {
        var visibility = if (requireView()!!.findViewById<View>(R.id.mMenuAloneYunBiao).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        requireView()!!.findViewById<View>(R.id.mMenuAloneYunBiao).visibility = visibility
        val level = requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).limitLevel
        if (AccountManager.getInst().userLevel < level) {
            requireView()!!.findViewById<View>(R.id.mMenuTeamYunBiao).visibility = View.GONE
        } else {
            requireView()!!.findViewById<View>(R.id.mMenuTeamYunBiao).visibility = visibility
        }
        if (visibility == View.VISIBLE) {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYunBiao).mIvArrow.setImageResource(R.drawable.arrow_down)
        } else {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYunBiao).mIvArrow.setImageResource(R.drawable.arrow_right)
        }
    }

    /**
     * Property initializers run at construction, so this listener exists before initView attaches
     * it.
     */
    private val mOnAloneCiTanSettingsClickListener: View.OnClickListener = AssistFragmentCiTanSettingsClickListener(this)

    /**
     * Does nothing when the account has no team. That matches updateMyTeam, which hides the arrow
     * in that case.
     */
    private fun showMyTeamPop() {
        if (AccountManager.getInst().hasTeam()) {
            // The popup is built once per fragment instance and reused on later clicks, so its
            // click handler keeps this fragment's state.
            if (mTeamMenuPopWindow == null) {
                mTeamMenuPopWindow = MyTeamMenuPopWindow(requireActivity()!!, View.OnClickListener { view ->
                    when (view.id) {
                        // Opens the team group chat. The group id comes from wrapping the current
                        // team id as a team-type GameGroupInfo and is passed under the extra key
                        // "id".
                        R.id.tv_chat -> startActivity(
                            Intent(activity, GroupChatDetailActivity::class.java)
                                .putExtra("id",
                            MessageCenterBrige.GameGroupInfo(
                                MobileAppInterface.ChatType.ChatType_Team,
                                AccountManager.getInst().myTeamId).mustGroupId))
                        R.id.tv_follow_leader -> {
                            GameManager.getInst().requestFollowLeader(1)
                        }
                        R.id.tv_cancel_follow_leader -> {
                            GameManager.getInst().requestFollowLeader(0)
                        }
                        R.id.tv_leave -> {
                            // Leaving the team needs confirmation, and the confirm action is
                            // LeaveTeamDialogListener.
                            DialogUtils.createNormalDialog(activity, -1, R.string.hint, R.string.tip_leave_team, R.string.sure, LeaveTeamDialogListener, R.string.cancel, null).show()
                        }
                    }
                })
            }
            // Anchored under the team row's tip text with no offset.
            mTeamMenuPopWindow?.showAsDropDown(requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuMyTeam).mTvTip, 0, 0)
        }
    }

    /**
     * The remaining listeners are built once and reattached on every refresh, so re-running a
     * refresh never stacks handlers.
     */
    private val mOnAloneYunBiaoSettingsClickListener = AssistFragmentYunBiaoSettingsClickListener(this)

    private val mOnWaBaoClickListener = WaBaoClickListener(this)

    private val mOnAloneYunBiaoClickListener = AssistFragmentYunBiaoClickListener(this)

    /**
     * The team buttons do not start a task directly. They open the channel picker, which
     * broadcasts a team request.
     */
    private val mOnTeamYunBiaoClickListener = object : View.OnClickListener {
        override fun onClick(it: View) {
            showSendTeamMessageDialog(MSG_TEAM_YUNBIAO)
        }
    }

    private val mOnAloneCiTanClickListener = AssistFragmentCiTanClickListener(this)

    private val mOnTeamCiTanClickListener = object : View.OnClickListener {
        override fun onClick(it: View) {
            showSendTeamMessageDialog(MSG_TEAM_CITAN)
        }
    }

    // Builds the signed query: the MD5 over all parameter values plus the salt is appended as "s"
    private fun genCountryHistoryUrl(): String {
        // Expects at least two entries, with the second parseable as an Int. Otherwise toInt
        // throws NumberFormatException.
        val accName = AccountManager.getInst().getSelectUserIds(activity)
        val sb = StringBuilder()
        // The signed int is reinterpreted through getUnsignedInt so a negative stored id still
        // prints as a non-negative decimal.
        val z = StreamUtils.getUnsignedInt(accName[1].toInt()).toString()
        val userInfo = AccountManager.getInst().userInfo
        val name: String?
        if (userInfo == null || userInfo.entry == null || userInfo.entry.showName == null) {
            name = ""
        } else {
            name = userInfo.entry.showName
        }
        val c = AccountManager.getInst().unsignedUserId.toString()
        val a = ZTSocketManager.getInst().account
        val u = StreamUtils.getUnsignedInt(AccountManager.getInst().getSelectUserAccId(activity)).toString()
        // The name is encoded as GBK and then hex-encoded, two hex characters per byte. A
        // two-character Chinese name is four GBK bytes and becomes eight hex characters.
        val buf = HexUtils.toHexString(name!!.toByteArray(Charset.forName("gbk")))
        val n = AccountManager.getInst().countryId.toString()
        // The timestamp is in whole seconds, not milliseconds.
        val t = (System.currentTimeMillis() / 1000).toString()
        // Query order is z, c, a, u, r, n, t. The value sent as r is the hex name held in buf.
        sb.append("z=").append(z).append("&c=").append(c).append("&a=").append(a).append("&u=").append(u).append("&r=")
                .append(buf).append("&n=").append(n).append("&t=").append(t)
        // Values are joined with no separators, in the same order as the query. Reordering or
        // changing any value changes the signature.
        val s = Md5Util.strMD5(z + c + a + u + buf + n + t + "SIGN_SALT_PLACEHOLDER")
        sb.append("&s=").append(s)
        return "http://country-history.example/act/appgs/index.php?" + sb.toString()
    }

    /**
     * Fresh task settings are requested only once the socket reports its data is ready. The cached
     * values below are replayed either way.
     */
    internal fun initData() {
        if (ZTSocketManager.getInst().isDataReady) {
            GameManager.getInst().requestTaskSettings(TASK_TYPE_YUNBIAO)
            GameManager.getInst().requestTaskSettings(TASK_TYPE_CITAN)
        }
        // Replays the last drink status so the drink row is filled before any new message arrives.
        val it = GameManager.getInst().drinkWineStatusMsg
        if (it != null) {
            onEvent(it)
        }
        // The switch state is cached by HawkUtil under the key "laoshi_switch". When nothing is
        // cached, the LaoShi row keeps its layout visibility.
        val it2 = HawkUtil.getLaoShiGiveGiftSwitchInfoRsp("laoshi_switch")
        if (it2 != null){
            onLaoShiGiveGiftSwitchInfoEvent(it2)
        }
        // The position may be null, in which case onPositionEvent hides the position row.
        onPositionEvent(GameManager.getInst().myPositionMsg)
    }

    /**
     * Team first, then tasks. Both read only cached state and send no requests.
     */
    private fun updateData() {
        updateMyTeam()
        updateTask()
    }

    /**
     * If any step throws, the exception is caught and discarded and the remaining steps are
     * skipped. Example: an exception in refreshYunBiao leaves the WaBao row, permissions and
     * passion unrefreshed.
     */
    private fun updateTask() {
        try {
            refreshCiTan()
            refreshYunBiao()
            refreshWaBaoMoJin()

            refreshTaskPermission()
            refreshPassion()
        } catch (e: Exception) {}

    }

    /**
     * Treats status 0 and status 3 alike as "no running task". The done-state checks in the
     * refresh methods depend on this.
     */
    private fun isEmptyStatus(type: Int): Boolean {
        val status = GameManager.getInst().getTaskStatusWithType(type)
        return status == 0 || status == 3
    }

    private fun refreshPassion() {
        // The label and the value are joined with a full-width colon.
        requireView()!!.findViewById<TextView>(R.id.mTvPassionValue).setText(getString(R.string.passion_value) + "：" + AccountManager.getInst().getPassionValue())
    }

    /**
     * Hides a whole task group (CiTan or YunBiao) when the user level is below that group's
     * configured integer limit.
     */
    private fun refreshTaskPermission() {
        val level = AccountManager.getInst().userLevel
        refreshTaskPermission(level, requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuCiTan),
                resources.getInteger(R.integer.ztas_game_limit_level_alone_citan))
        refreshTaskPermission(level, requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYunBiao),
                resources.getInteger(R.integer.ztas_game_limit_level_alone_yunbiao))
    }

    /**
     * The Long level is compared against an Int limit. Example: level 20 with limit 25 hides the
     * item, and level 25 shows it.
     */
    private fun refreshTaskPermission(level: Long, taskItem: View, limit: Int) {
        if (level < limit) {
            taskItem.visibility = View.GONE
        } else {
            taskItem.visibility = View.VISIBLE
        }
    }

    /**
     * Shows WaBao progress out of 30 and switches between a finished state and an actionable
     * state.
     */
    private fun refreshWaBaoMoJin() {
        val info = GameManager.getInst().getWaBaoMoJinTaskInfo()
        // A missing task info counts as zero runs.
        val times = info?.times ?: 0
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvTip.visibility = View.VISIBLE;
        // Enters the finished state only when the daily count is used up and no task is running.
        // Example: times 30 with status 3 shows the done tip, but times 30 with status 1 keeps the
        // live controls so the running task can still be paused.
        if (times >= 30 && isEmptyStatus(TASK_TYPE_WABAO)) {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).tip(getString(R.string.tip_wabao_times_done))
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvTip.setBackgroundColor(Color.TRANSPARENT)
            // A null listener makes the done tip inert. The else branch attaches the listener
            // again.
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvTip.setOnClickListener(null)
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).title(getString(R.string.task_wabao_mojin) + "  " + times + "/30")
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvSubTitle.setText("")
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvMap.setText("")
        } else {
            // getTaskMap sets the tip's visibility and start/pause/continue label and returns the
            // bracketed map name, or empty when none applies.
            val map = getTaskMap(TASK_TYPE_WABAO, requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvTip, null)
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvTip.setOnClickListener(mOnWaBaoClickListener)
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvTip.setBackgroundResource(R.drawable.bg_find_menu)
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).title(getString(R.string.task_wabao_mojin) + "  " + times + "/30")
            // The in-progress subtitle appears only when a map name was returned.
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvSubTitle.setText(if (TextUtils.isEmpty(map)) "" else "挖宝中...")
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvMap.setText(map)
        }
        val taskStatus = GameManager.getInst().getTaskStatus(TASK_TYPE_WABAO)
        // The delete control shows only while the task is in status 1 or 2.
        if (taskStatus != null && (taskStatus.status == 1 || taskStatus.status == 2)) {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvDelete.visibility = View.VISIBLE
        } else {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvDelete.visibility = View.GONE
        }
        // A fresh listener is created on every refresh, which replaces the previous one.
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuWaBaoMoJin).mTvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                deleteTask(TASK_TYPE_WABAO)
            }
        })
    }

    /**
     * Mirrors refreshCiTan for YunBiao with a daily limit of 2 and sets both the solo and team
     * rows.
     */
    private fun refreshYunBiao() {
        val info = GameManager.getInst().yunBiaoTaskInfo
        val times = info?.times ?: 0
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart.visibility = View.VISIBLE
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.visibility = View.VISIBLE
        // Example: times 2 with status 0 shows the done text on both buttons and clears them.
        // Times 2 with status 2 keeps the controls so the paused task can continue.
        if (times >= 2 && isEmptyStatus(TASK_TYPE_YUNBIAO)) {
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart.setText(R.string.tip_yunbiao_times_done)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.setText(R.string.tip_yunbiao_times_done)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart.setBackgroundColor(Color.TRANSPARENT)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.setBackgroundColor(Color.TRANSPARENT)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart.setOnClickListener(null)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.setOnClickListener(null)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvSettings.visibility = View.GONE
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).title(getString(R.string.alone_yunbiao))
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvSubTitle.setText("")
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvMap.setText("")
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvSubTitle.setText("")
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvMap.setText("")
        } else {
            val map = getTaskMap(TASK_TYPE_YUNBIAO, requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart, requireView()!!
                    .findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart)
            // getTaskMap only sets the solo button's label, so the team button's label is fixed
            // here.
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.setText(R.string.send_team_task_request)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart.setBackgroundResource(R.drawable.bg_find_menu)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.setBackgroundResource(R.drawable.bg_find_menu)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvStart.setOnClickListener(mOnAloneYunBiaoClickListener)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvStart.setOnClickListener(mOnTeamYunBiaoClickListener)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvSettings.visibility = View.VISIBLE
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).title(getString(R.string.alone_yunbiao))
            val item = GameManager.getInst().getTaskStatus(TASK_TYPE_YUNBIAO)
            // is_teamed decides which row carries the in-progress subtitle and map. The other row
            // is cleared so progress never shows twice.
            if (item != null && item.is_teamed == 1) {
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvSubTitle.setText("")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvMap.setText("")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvSubTitle.setText(if (TextUtils.isEmpty(map)) "" else "运镖中...")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvMap.setText(map)
            } else {
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvSubTitle.setText(if (TextUtils.isEmpty(map)) "" else "运镖中...")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneYunBiao).mTvMap.setText(map)
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvSubTitle.setText("")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamYunBiao).mTvMap.setText("")
            }
        }
        // Example: one run done shows the YunBiao title with "1/2".
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYunBiao).title(getString(R.string.yunbiao) + "  " + times + "/2")
    }

    /**
     * Same structure as refreshYunBiao, with a daily limit of 3 and the CiTan rows and listeners.
     */
    private fun refreshCiTan() {
        val info = GameManager.getInst().ciTanTaskInfo
        val times = info?.times ?: 0
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart.visibility = View.VISIBLE
        requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.visibility = View.VISIBLE
        // Example: times 3 with status 3 shows the done state. Times 2 always keeps the start
        // controls.
        if (times >= 3 && isEmptyStatus(TASK_TYPE_CITAN)) {
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart.setText(R.string.tip_citan_times_done)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.setText(R.string.tip_citan_times_done)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart.setBackgroundColor(Color.TRANSPARENT)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.setBackgroundColor(Color.TRANSPARENT)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart.setOnClickListener(null)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.setOnClickListener(null)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvSettings.visibility = View.GONE
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).title(getString(R.string.alone_citan))
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvSubTitle.setText("")
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvMap.setText("")
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvSubTitle.setText("")
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvMap.setText("")
        } else {
            val map = getTaskMap(TASK_TYPE_CITAN, requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart, requireView()!!
                    .findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.setText(R.string.send_team_task_request)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart.setBackgroundResource(R.drawable.bg_find_menu)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.setBackgroundResource(R.drawable.bg_find_menu)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvStart.setOnClickListener(mOnAloneCiTanClickListener)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvStart.setOnClickListener(mOnTeamCiTanClickListener)
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvSettings.visibility = View.VISIBLE
            requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).title(getString(R.string.alone_citan))
            val item = GameManager.getInst().getTaskStatus(TASK_TYPE_CITAN)
            if (item != null && item.is_teamed == 1) {
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvSubTitle.setText("")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvMap.setText("")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvSubTitle.setText(if (TextUtils.isEmpty(map)) "" else "刺探中...")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvMap.setText(map)
            } else {
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvSubTitle.setText(if (TextUtils.isEmpty(map)) "" else "刺探中...")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuAloneCiTan).mTvMap.setText(map)
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvSubTitle.setText("")
                requireView()!!.findViewById<FindMenuSubItem>(R.id.mMenuTeamCiTan).mTvMap.setText("")
            }
        }
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuCiTan).title(getString(R.string.citan) + "  " + times + "/3")
    }

    /**
     * Exceptions are caught and dropped, so the team row can keep stale text if the view or data
     * lookups fail.
     */
    private fun updateMyTeam() {
        try {
            if (!AccountManager.getInst().hasTeam()) {
                requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuMyTeam).title(getString(R.string.team_mine)).tip(getString(R.string.tip_no_team)).showArrow(false)
            } else {
                var count = 0
                val myTeam = GameManager.getInst().myTeamRsp
                // Any missing part of the cached response leaves the count at zero.
                if (myTeam != null && myTeam.team != null) {
                    if (myTeam.team.members != null) {
                        count = myTeam.team.members.size
                    }
                }
                // The title shows member count plus one over 6. Example: two members shows "3/6",
                // and a null team shows "1/6".
                requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuMyTeam).title(getString(R.string.team_mine) + "  " + (count + 1) + "/6").tip(getString(R.string.more)).showArrow(true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The role login is checked first, so its dialog wins. The PC-online dialog appears only for a
     * logged-in role. Returns false after showing exactly one dialog.
     */
    internal fun checkOnline(): Boolean {
        if (!checkUserRoleLogin()) {
            return false
        } else if (!AccountManager.getInst().isPCOnline) {
            val dialog = DialogUtils.createNormalDialog(activity, -1, getString(R.string.hint), getString(R.string.tip_not_support_pc_offline), getString(R.string.sure),
                    null, null, null)
            dialog.show()
            return false
        }
        return true
    }

    private fun checkUserRoleLogin(): Boolean {
        // A userId of 0 counts as no role selected.
        if (AccountManager.getInst().userId == 0) {
            val dialog = DialogUtils.createNormalDialog(context, -1, getString(R.string.hint), getString(R.string.tip_need_role_login), getString(R.string.sure),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Confirming asks the host, through the listener set by
                            // setOnNotifActionBarListener, to start role login. Without a
                            // listener, confirming does nothing more.
                            if (onNotifActionBarListener != null) {
                                onNotifActionBarListener!!.needLoginRole()
                            }
                        }
                    }, getString(R.string.cancel), null)
            dialog.show()
            return false
        }
        return true
    }

    private fun checkActivityOpen(activityId: Int): Boolean {
        // GameHelper's result picks the case: 1 means open, 0 shows the closed-zone message, and
        // any other value is formatted into the level message. Example: a result of 30 puts 30
        // into tip_activity_zone_switch_close_level.
        val result = GameHelper.isZoneActivityOpenWithInt(activityId, AccountManager.getInst().zone)
        when (result) {
            0 -> {
                val dialog = DialogUtils.createNormalDialog(context, -1, getString(R.string.hint), getString(R.string.tip_activity_zone_switch_close), getString(R.string.sure), null, null, null)
                dialog.show()
                return false
            }
            1 -> return true
            else -> {
                val dialog = DialogUtils.createNormalDialog(context, -1, getString(R.string.hint), getString(R.string.tip_activity_zone_switch_close_level, result),
                        getString(R.string.sure), null, null, null)
                dialog.show()
                return false
            }
        }
    }

    /**
     * Deletion is gated on checkOnline and a confirmation. The confirm listener is built with the
     * task type to delete.
     */
    internal fun deleteTask(type: Int) {
        if (checkOnline()) {
            val dialog = DialogUtils.createNormalDialog(activity, -1, getString(R.string.hint), "确认删除任务？", getString(R.string.sure), AssistFragmentDeleteTaskListener(type), getString(R.string.cancel), null)
            dialog.show()
        }
    }

    /**
     * Sets visibility of the solo button tv and the optional team button tvTeam from the globally
     * active task, labels tv from this type's own status, and returns the map name in brackets or
     * empty.
     */
    private fun getTaskMap(type: Int, tv: TextView, tvTeam: TextView?): String {
        // Both buttons start visible, so each call resets whatever a previous call hid.
        tv.visibility = View.VISIBLE
        tvTeam?.visibility = View.VISIBLE
        val item = GameManager.getInst().activeStatus
        if (item != null) {
            // A running task of any type, or a YunBiao task in status 2, hides every team button.
            if (item.status == 1 || (item.type == TASK_TYPE_YUNBIAO && item.status == 2)) {
                tvTeam?.visibility = View.GONE
            }
            // While another task type is busy, this type's solo button is hidden so two tasks
            // cannot be started. Example: an active CiTan in status 1 hides the WaBao solo button.
            if (item.type != type && (item.status == 1 || (item.type == TASK_TYPE_YUNBIAO && item.status == 2))) {
                tv.visibility = View.GONE
            } else if (item.type == type && (type == TASK_TYPE_YUNBIAO || type == TASK_TYPE_CITAN) &&
                    (item.status == 1 || item.status == 2)
                    && item.is_teamed == 1) {
                // When this same CiTan or YunBiao task is active as a team task, the solo button
                // is hidden as well.
                tv.visibility = View.GONE
            }
        }
        var map: String
        var resId = R.string.task_start
        val item2 = GameManager.getInst().getTaskStatus(type)
        // Statuses 0 and 3 leave the start label and return an empty map.
        if (item2 != null && item2.status != 0 && item2.status != 3) {
            when (item2.status) {
                1 -> {
                    resId = R.string.task_pause
                }
                2 -> {
                    resId = R.string.task_continue
                }
            }
            // A WaBao task in status 2 returns no map, so refreshWaBaoMoJin shows no in-progress
            // subtitle for it. Example: CiTan in status 1 on map X gets the pause label and
            // returns "[X]".
            if (!(type == TASK_TYPE_WABAO && item2.status == 2)) {
                map = "[" + item2.getMap() + "]"
            } else {
                map = ""
            }
        } else {
            map = ""
        }
        tv.setText(resId)
        return map
    }

    /**
     * Lets the user pick a chat channel and then broadcast a team request for CiTan or YunBiao.
     * Any other msg value gives title 0 and no dialog.
     */
    private fun showSendTeamMessageDialog(msg: Int) {
        if (checkOnline()) {
            var title = 0
            if (msg == MSG_TEAM_CITAN) {
                title = R.string.team_citan
                // The guard fires only when the count exactly equals the daily limit of 3 (and 2
                // for YunBiao below).
                if ((GameManager.getInst().ciTanTaskInfo?.times ?: 0) == 3) {
                    ToastUtil.show(R.string.tip_citan_times_done)
                    return
                }
            } else if (msg == MSG_TEAM_YUNBIAO) {
                title = R.string.team_yunbiao
                if ((GameManager.getInst().yunBiaoTaskInfo?.times ?: 0) == 2) {
                    ToastUtil.show(R.string.tip_yunbiao_times_done)
                    return
                }
            }
            if (title != 0) {
                // strs and values are parallel lists, so the picked index maps a label to its
                // code. The country entry is always present. Example: a user with a union but no
                // sept gets codes [4, 6].
                val strs = ArrayList<String>()
                val values = ArrayList<Int>()
                // A missing or zero-id sept or union leaves that channel out.
                if (AccountManager.getInst().userInfo.sept != null && AccountManager.getInst().userInfo.sept.id != 0) {
                    strs.add("家族频道")
                    values.add(5)
                }
                strs.add("国家频道")
                values.add(4)
                if (AccountManager.getInst().userInfo.union != null && AccountManager.getInst().userInfo.union.id != 0) {
                    strs.add("帮会频道")
                    values.add(6)
                }
                // Index 0 is preselected, which is the sept channel when present and the country
                // channel otherwise.
                val dialog = DialogUtils.createRadioDialog(activity, 0, getString(title), strs.toTypedArray<CharSequence>(), 0,
                        SendTeamMessageListener(strs, values, msg), getString(R.string.send_team_task_request), getString(R.string.cancel_send), null)
                dialog.show()
            }
        }
    }

    /**
     * Decides between resuming, pausing and starting a solo task. The passion amount is computed
     * only to show it in the confirmation text.
     */
    internal fun showAloneTaskDialog(type: Int, title: String) {
        if (checkOnline()) {
            val item = GameManager.getInst().getTaskStatus(type)
            // The passion cost depends on the type: YunBiao 15, CiTan 6, other types 0. WaBao
            // costs 1 only when its info and status both match the type and it has at least 10
            // runs, and 2 otherwise. Example: WaBao with times 12 and matching types shows 1.
            val passion = when {
                type == TASK_TYPE_YUNBIAO -> 15
                type == TASK_TYPE_CITAN -> 6;
                type == TASK_TYPE_WABAO -> {
                    val waBaoInfo = GameManager.getInst().getWaBaoMoJinTaskInfo()
                    if (waBaoInfo != null
                            && waBaoInfo.type == type
                            && (item?.type ?: -1) == type && waBaoInfo.times >= 10) {
                        1
                    } else {
                        2
                    }
                }
                else -> 0
            }
            // For status 2, a task that has already had its passion deducted resumes with no
            // prompt. Otherwise the user confirms the cost first.
            if (item != null && item.status == 2) {
                if (item.has_remove_passion_value == 1) {
                    if (ZTSocketManager.getInst().isDataReady) {
                        GameManager.getInst().startAutoDoTask(type, 1)
                    }
                } else {
                    val dialog = DialogUtils.createNormalDialog(activity, -1, getString(R.string.hint), getString(R.string.tip_task_continue_with_passion, passion),
                            getString(R.string.sure), AloneTaskDialogListener(type), getString(R.string.cancel), null)
                    dialog.show()
                }
            } else if (item != null && item.status == 1) {
                // For status 1 the GameManager call is made with no dialog, but only once socket
                // data is ready.
                if (ZTSocketManager.getInst().isDataReady) {
                    GameManager.getInst().startAutoDoTask(type, 2)
                }
            } else {
                // For any other status, including no status at all, a start confirmation shows the
                // task title and the passion cost.
                val dialog = DialogUtils.createSubMessageDialog(activity, -1, getString(R.string.hint),
                        "确定开始$title？", getString(R.string.tip_task_with_passion, passion), R.string.sure, AloneTaskDialogListener2(type), R.string.cancel, null)
                dialog.show()
            }
        }
    }

    /**
     * Created lazily in showMyTeamPop and kept for the fragment's life.
     */
    private var mTeamMenuPopWindow: MyTeamMenuPopWindow? = null

    /**
     * Set by the host through setOnNotifActionBarListener and read by checkUserRoleLogin's confirm
     * button.
     */
    private var onNotifActionBarListener: MainActivity.OnNotifActionBarListener? = null

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnNotifActionBarListener(onNotifActionBarListener: MainActivity.OnNotifActionBarListener): AssistFragment {
        this.onNotifActionBarListener = onNotifActionBarListener
        return this
    }

    /**
     * Each of these handlers runs on the main thread and simply re-runs the matching cached
     * refresh. The event payload itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyTeamEvent(myTeamRsp: MobileAppMyTeamRsp) {
        updateMyTeam()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobileAppTaskInfoMsgEvent(taskInfoMsg: MobileAppTaskInfoMsg) {
        updateTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobileAppTaskStatusMsgEvent(task: MobileAppAutoDoTaskStatus) {
        updateTask()
    }

    /**
     * Called both by live events and by initData with the cached value. The LaoShi row shows only
     * when openswitch is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLaoShiGiveGiftSwitchInfoEvent(msg: LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp){
        val isOpen = msg.getOpenswitch() == 1
        requireView().findViewById<FindMenuItemGroup>(R.id.mMenuLaoShi).visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    /**
     * Delivered on a background thread, so the refresh is posted back to the UI thread. It only
     * fires for the account selected in this activity and while the fragment is attached.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: MobileAppUserInfoEvent) {
        if (event.userInfo != null && event.userInfo.entry != null
                && AccountManager.getInst().getSelectUserAccId(activity) == event.userInfo.accid
                && activity != null) {
            activity!!.runOnUiThread(object : Runnable {
                override fun run() {
                    updateTask()
                }
            })
        }
    }

    /**
     * Shows drinks used out of the maximum and restarts the countdown tip. The tip stays hidden
     * when no time remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: DrinkInterface.MobileAppDrinkWineStatusMsg) {
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuDrink).mTvSubTitle.setText(msg.hasDrink.toString() + "/" + msg.maxDrink)
        mCountDownTask.cancel(requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuDrink).mTvTip)
        requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuDrink).mTvTip.visibility = View.GONE
        // currentTime is in milliseconds and lastTime in seconds. Example: currentTime 1,000,000,
        // lastTime 60 and now 1,030,000 gives 30,000 ms left, counted down in 1 s ticks from
        // elapsedRealtime.
        val millisInFuture = msg.currentTime + msg.lastTime * 1000 - System.currentTimeMillis()
        if (millisInFuture > 0) {
            mCountDownTask.until(requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuDrink).mTvTip, CountDownTask.elapsedRealtime() + millisInFuture, 1000L, OnEventCountDownListener())
        }
    }

    /**
     * Nullable because initData passes the cached position, which may not exist yet. A null value
     * hides the position row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPositionEvent(msg: DrinkInterface.MobileAppMyPositionMsg?) {
        if (msg != null) {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuPosition).visibility = View.VISIBLE
            // The map name goes through CommonUtil.getGBKString before display.
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuPosition).mTvSubTitle.setText(CommonUtil.getGBKString(msg.mapName))
        } else {
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuPosition).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onYXTStatusMsgEvent(msg: DrinkInterface.MobileAppYXTStatusMsg?) {
        if (msg != null) {
            // A maxKilled of 0 clears the kill tip. Otherwise both counts pass through
            // getUnsignedInt. Example: 3 killed of 10 shows "3/10".
            if (msg.maxKilled == 0) {
                requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYxt).mTvTip.setText("")
            } else {
                requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYxt).mTvTip.setText(StreamUtils.getUnsignedInt(msg.hasKilled).toString() + "/" + StreamUtils.getUnsignedInt(msg.maxKilled))
            }
            requireView()!!.findViewById<FindMenuItemGroup>(R.id.mMenuYxt).mTvSubTitle.setText(msg.hasUsed.toString() + "/" + msg.maxUsed)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode != -1) {
            return
        }
        when (requestCode) {
            REQ_QR_CODE -> {
                // A missing intent or extra yields null, and TextUtils.isEmpty covers both null
                // and empty values.
                val result = data?.getStringExtra("data")
                if (!TextUtils.isEmpty(result)) {
                    QrCodeUtils.disposeCode(context, result)
                }
            }
        }
    }

    companion object {

        /**
         * Request code that onActivityResult matches for QR scan results.
         */
        private val REQ_QR_CODE = 101

        fun newInstance(): AssistFragment {
            return AssistFragment()
        }

        /**
         * These message keys select the title and daily-limit check in showSendTeamMessageDialog.
         * They are a separate set from the task types below.
         */
        private val MSG_TEAM_CITAN = 2
        private val MSG_TEAM_YUNBIAO = 1
        /**
         * Task type ids passed to GameManager and compared against activeStatus.type and task
         * status types.
         */
        internal val TASK_TYPE_YUNBIAO = 1
        internal val TASK_TYPE_CITAN = 2
        internal val TASK_TYPE_WABAO = 3
    }

}
