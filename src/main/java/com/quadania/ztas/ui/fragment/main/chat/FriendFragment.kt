/*
 * Shows a sectioned, collapsible friend list built from data that GameManager already holds, and
 * keeps it current from EventBus events and delayed handler messages. updateData clears
 * mFriendData and refills it in a fixed order: a group entry for accounts that are not customer
 * managers, then followed users, friends, cross-zone friends and the spouse entry, each labelled
 * through friengFlag. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView, and each list event ends in a rebuild. For customer-manager accounts, the friend
 * list is requested again 60 seconds after start or after the last list event, while the fragment
 * is started.
 */
package com.quadania.ztas.ui.fragment.main.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quadania.tw.activity.chat.GroupListActivity
import com.quadania.tw.adapter.FriendListAdapter2
import com.quadania.tw.model.MemberModel
import com.quadania.ztas.R
import com.quadania.ztas.ui.fragment.base.BaseFragment
import com.quadania.ztas.util.common.IHandleListener
import com.quadania.ztas.util.common.MyHandler
import com.quadania.ztas.util.common.ZTMigrators

import `in`.srain.cube.views.ptr.PtrDefaultHandler

import java.util.Collections

class FriendFragment : BaseFragment(), IHandleListener {

    /**
     * Created in initView; safe calls in updateData make a rebuild before that a no-op for the
     * screen.
     */
    private var mAdapter: FriendListAdapter2? = null
    /**
     * Both delayed message codes are sent on this handler, and handleMessage below acts on them.
     */
    val mHandler = MyHandler(this)
    /**
     * The adapter is given this same list object, and item clicks index into it by position, so it
     * must stay in the order the adapter shows.
     */
    private var mFriendData : ArrayList<MemberModel> = arrayListOf()

    companion object {
        // Each send of either code is preceded by removeMessages with the same code, so at most
        // one of each is pending.
        private var REFRESH_FRIEND_LIST_DELAY = 101
        private var AUTO_REFRESH_FRIEND_LIST = 102

        //索引数组
        private val mSections = arrayOf(
                "↑", "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
        )

        fun newInstance(): FriendFragment {
            return FriendFragment()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The check keeps a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        // Inflated with no parent, so layout params on the XML root are not resolved against the
        // container; hence the lint suppression.
        return inflater?.inflate(R.layout.fragment_zt_friend, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so no event reaches this fragment once its
        // view is gone.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first so that mAdapter exists when updateData hands it the list.
        initView()
        initData()
    }

    // The lists GameManager already holds show at once; later events rebuild them.
    private fun initData() {
        updateData()
    }

    private fun initView() {

        // Starts empty; mSections supplies the 29 index labels, two symbols, A to Z, then "#".
        mAdapter = FriendListAdapter2(activity, arrayListOf(), null, mSections)
        requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).setOnHeaderClickListener(object : com.quadania.component.widget.stickylistview.StickyListHeadersListView.OnHeaderClickListener {

            // A header tap flips its group between collapsed and expanded, then the adapter is
            // told the data changed so its rows are redrawn.
            override fun onHeaderClick(l: com.quadania.component.widget.stickylistview.StickyListHeadersListView?, header: View?, itemPosition: Int, headerId: Long, currentlySticky: Boolean) {
                if (requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).isHeaderCollapsed(headerId)) {
                    requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).expand(headerId)
                } else {
                    requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).collapse(headerId)
                }
                mAdapter?.notifyDatasetChanged()
            }

        });
        // The adapter asks the list view through this listener, so collapse state is kept only in
        // the list view.
        mAdapter?.setExpandableListener(object: FriendListAdapter2.IExpandableListener {
            override fun isCollapsed(headerId: Long): Boolean {
                return requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).isHeaderCollapsed(headerId)
            }
        })
        requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).setAdapter(mAdapter)

        requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView).onItemClickListener = object : android.widget.AdapterView.OnItemClickListener {
            override fun onItemClick(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Rapid repeat taps are dropped so only one activity starts per tap.
                if (com.quadania.tw.utils.Utils.isFastDoubleClick()) {
                    return
                }

                // The tapped position is used directly as an index into mFriendData.
                val memberModel = mFriendData[position]

                if (memberModel != null) {
                    // An entry whose id is "-9999" opens GroupListActivity instead of member
                    // details; any other entry passes its id as the "id" extra.
                    when (memberModel.id) {
                        "-9999" -> {
                            val intent = android.content.Intent(activity, GroupListActivity::class.java)
                            startActivity(intent)
                            return
                        }
                    }

                    val intent = android.content.Intent(activity, com.quadania.tw.activity.chat.MemberDetailActivity::class.java)
                    intent.putExtra("id", memberModel.id)
                    startActivity(intent)
                }
            }
        }

        requireView().findViewById<com.quadania.component.widget.refresh.PullRefreshLayout>(R.id.mPullRefresh).setPtrHandler(object : `in`.srain.cube.views.ptr.PtrHandler {
            override fun checkCanDoRefresh(frame: `in`.srain.cube.views.ptr.PtrFrameLayout?, content: View?, header: View?): Boolean {
                // Pull-to-refresh starts only when the list cannot scroll further up, that is,
                // when it sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, requireView().findViewById<com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView>(R.id.mListView), header)
            }

            override fun onRefreshBegin(frame: `in`.srain.cube.views.ptr.PtrFrameLayout?) {
                // The request result arrives later as MobileAppFriendListEvent, which rebuilds the
                // list; the indicator is closed after 500 ms whether or not that has happened.
                com.quadania.ztas.util.socket.GameHelper.requestFriendList()
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        // view?. is used so that nothing happens if the view is gone by the time
                        // this runs.
                        view?.findViewById<com.quadania.component.widget.refresh.PullRefreshLayout>(R.id.mPullRefresh)?.refreshComplete()
                    }
                }, 500)
            }

        })


    }

    override fun onStart() {
        super.onStart()
        var accountManager = com.braredex.chat.socket.manager.account.AccountManager.getInst()
        // Customer-manager accounts get an automatic friend-list request 60 seconds after the
        // fragment starts.
        if (accountManager.isCustomerManager()) {
            mHandler.removeMessages(AUTO_REFRESH_FRIEND_LIST)
            mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_FRIEND_LIST, 60 * 1000)
        }
    }

    override fun onStop() {
        super.onStop()
        var accountManager = com.braredex.chat.socket.manager.account.AccountManager.getInst()
        if (accountManager.isCustomerManager()) {
            // Cancelling the pending request stops automatic requests while the fragment is not
            // started.
            mHandler.removeMessages(AUTO_REFRESH_FRIEND_LIST)
        }
    }

    /**
     * REFRESH_FRIEND_LIST_DELAY rebuilds from held data; AUTO_REFRESH_FRIEND_LIST only sends a
     * request, whose list event rebuilds and schedules the next one, giving a repeating 60-second
     * cycle.
     */
    override fun handleMessage(msg: Message?) {
        if (msg != null) {
            when (msg.what) {
                REFRESH_FRIEND_LIST_DELAY -> {
                    updateData()
                }

                AUTO_REFRESH_FRIEND_LIST -> {
                    com.quadania.ztas.util.socket.GameHelper.requestFriendList()
                }
            }
        }
    }

    private fun updateData() {


        // Cleared in place rather than replaced, since the adapter receives this same object.
        mFriendData.clear()

        //添加栏目
        var accountManager = com.braredex.chat.socket.manager.account.AccountManager.getInst()
        // The group entry is added only for accounts that are not customer managers, and always
        // first.
        if (!accountManager.isCustomerManager()) {
            mFriendData.add(MemberModel.getGroupModel())
        }

        var gameManager = com.braredex.chat.socket.Game.GameManager.getInst()
        val userList = gameManager.getFollowUserList()
        if (userList != null && userList.size > 0) {
            // Each group is sorted on its own by MemberModel's natural order, so groups keep the
            // fixed order follows, friends, cross-zone friends, spouse.
            var tmpData = com.braredex.chat.socket.Util.common.MigrateUtil.migrate(userList, ZTMigrators.sUserToMemberMigrator)
            if (tmpData != null && tmpData.size > 0) {
                Collections.sort(tmpData)
                for (member in tmpData) {
                    member.friengFlag="关注的人"
                    mFriendData.add(member)
                }
            }
        }

        var gameManager2 = com.braredex.chat.socket.Game.GameManager.getInst()
        val friendListRsp = gameManager2.getFriendListRsp()
        if (friendListRsp != null) {
            var migrate = com.braredex.chat.socket.Util.common.MigrateUtil.migrate(friendListRsp.friends, ZTMigrators.sUserToMemberMigrator)

            if (migrate != null && migrate.size > 0) {
                Collections.sort(migrate)
                // Friends get one label for customer-manager accounts and another for all other
                // accounts.
                var friendFlag = if (accountManager.isCustomerManager()) "大客户" else "好友"
                for (member in migrate) {
                    member.friengFlag = friendFlag
                    mFriendData.add(member)
                }
            }


            var tmpData = com.braredex.chat.socket.Util.common.MigrateUtil.migrate(friendListRsp.zone_friends, ZTMigrators.sUserToMemberMigrator)
            if (tmpData != null && tmpData.size > 0) {
                Collections.sort(tmpData)
                for (member in tmpData) {
                    member.friengFlag="跨区好友"
                    mFriendData.add(member)
                }
            }

            // A single spouse record is converted directly and added last, only when the
            // conversion gives a non-null result.
            var marry = ZTMigrators.sUserToMemberMigrator.migrate(friendListRsp.marry)

            if (marry != null) {
                marry.friengFlag = "夫妻"
                mFriendData.add(marry)
            }


        }

        mAdapter?.updateData(mFriendData)
        mAdapter?.notifyDataSetChanged()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: com.braredex.chat.socket.event.MobileAppFriendListEvent) {
        var accountManager = com.braredex.chat.socket.manager.account.AccountManager.getInst()
        // Each list response restarts the 60-second wait, so the next automatic request comes 60
        // seconds after the latest response.
        if (accountManager.isCustomerManager()) {
            mHandler.removeMessages(AUTO_REFRESH_FRIEND_LIST)
            mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_FRIEND_LIST, 60 * 1000)
        }


        updateData();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: com.braredex.chat.socket.event.FollowUserListEvent) {
        updateData();
    }

    /**
     * Runs off the main thread: it only updates online flags on GameManager's user objects and
     * schedules a rebuild through the handler rather than touching the adapter.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.BACKGROUND)
    fun onEvent(event: com.braredex.chat.socket.event.MobileAppUserInfoEvent) {
        if (event.userInfo != null && event.userInfo.entry != null) {
            val questAccount = com.braredex.chat.socket.manager.account.AccountManager.getInst().getSelectUserAccId(activity)
            // Events about the account returned by getSelectUserAccId are ignored.
            if (questAccount != event.userInfo.accid) {
                var hasSameId = false
                val gameManager = com.braredex.chat.socket.Game.GameManager.getInst()
                val allFriendList = gameManager.getAllFriendList()
                if (allFriendList != null && allFriendList.size > 0) {
                    val id = event.userInfo.entry.id
                    // The first matching id in each list is updated; both lists are checked, and a
                    // match in either one sets hasSameId.
                    val find = allFriendList.firstOrNull { it != null && it.id.equals(id) }
                    if (find != null) {
                        find.online = event.userInfo.entry.online
                        hasSameId = true
                    }
                }

                val gameManager2 = com.braredex.chat.socket.Game.GameManager.getInst()
                val followList = gameManager2.getFollowUserList()
                if (followList != null && followList.size > 0) {
                    val id = event.userInfo.entry.id
                    val find = followList.firstOrNull { it != null && it.id.equals(id) }
                    if (find != null) {
                        find.online = event.userInfo.entry.online
                        hasSameId = true
                    }
                }

                if (hasSameId) {
                    // Debounces bursts of status events: three events 50 ms apart leave only one
                    // rebuild, 200 ms after the third.
                    mHandler.removeMessages(REFRESH_FRIEND_LIST_DELAY)
                    mHandler.sendEmptyMessageDelayed(REFRESH_FRIEND_LIST_DELAY, 200)
                }
            }
        }


    }


}
