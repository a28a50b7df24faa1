/*
 * Shows the signed-in user's friend list in an expandable list with sticky headers and a side
 * letter index. initData first fills the list from the local member database, then asks the server
 * for the friend list. Server events and broadcasts call updateData, which rebuilds the same
 * mFriendData list from GameManager's cached follow and friend lists and hands it back to the
 * adapter. mHandler carries two delayed jobs: a short debounced rebuild after online-state
 * changes, and, for customer-manager accounts only, a friend-list request sixty seconds later.
 * Each friend-list response schedules the next such request again. The broadcast receivers and the
 * EventBus subscription are registered in onCreate and released in onDestroy.
 */
package com.quadania.tw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.response.MobileAppFriendListRsp;
import com.braredex.chat.socket.event.FollowUserListEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.component.widget.stickylistview.ExpandableStickyListHeadersListView;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.MainActivity;
import com.quadania.tw.activity.account.BindingActivity;
import com.quadania.tw.activity.chat.GroupListActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.activity.chat.ServiceListActivity;
import com.quadania.tw.activity.chat.VerifyMessageActivity;
import com.quadania.tw.adapter.FriendListAdapter2;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.UserState;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.SortIndexView;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.org.CountryOrgActivity;
import com.quadania.ztas.util.common.IHandleListener;
import com.quadania.ztas.util.common.MyHandler;
import com.quadania.ztas.util.common.ZTMigrators;
import com.quadania.ztas.util.socket.GameHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendFragment extends BaseMainFragment implements IHandleListener{
	/**
	 * Minimum gap before checkGetUserState starts another GetUserStateTask: 2 * 60 * 1000 = 120000
	 * ms, compared against lastGetUserStateTime.
	 */
	private static final long UPDATE_USER_STATE_DELAY = 2 * 60 * 1000;
	/**
	 * Message code for the debounced rebuild posted by the MobileAppUserInfoEvent handler.
	 */
	private static final int REFRESH_FRIEND_LIST_DELAY = 101;
	/**
	 * Message code for the timed friend-list request used only for customer-manager accounts.
	 */
	private static final int AUTO_REFRESH_FRIEND_LIST = 102;
    /**
     * Passed to FriendListAdapter2 as its section titles: two symbol sections first, then A to Z,
     * with "#" last.
     */
    private final String[] mSections = { "↑", "★", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#" };
    private PullRefreshLayout mPullToRefreshView;
    private ExpandableStickyListHeadersListView mList;
    private FriendListAdapter2 mAdapter;
    private List<MemberModel> mFriendData;
    private MainActivity.OnNotifActionBarListener onNotifActionBarListener;
    private SortIndexView avSortView;
    /**
     * Maps a section string to a list position. It comes from the adapter's getIndexer and is
     * refreshed after every rebuild, so index touches jump to current positions.
     */
    private HashMap<String, Integer> mIndexMap;
    // 用户状态（在线离线）
    private Map<String, UserState> mUserStateMap;
    private long lastGetUserStateTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        checkGetUserState();
    }

    /**
     * Starts the task only when more than 120000 ms have passed since lastGetUserStateTime.
     * Because that field starts at 0, the first call always runs the task.
     */
    public synchronized void checkGetUserState() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastGetUserStateTime > UPDATE_USER_STATE_DELAY) {
            new GetUserStateTask(false).execute();
        }
    }

    /**
     * Built with this fragment as its IHandleListener; the message codes it carries are dispatched
     * in handleMessage below.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired across the lifecycle.
        IntentFilter filter = new IntentFilter(
                MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
        mContext.registerReceiver(friendReceiver, filter);
        IntentFilter filterUserState = new IntentFilter(
                MyBroadcastIntent.BROADCAST_INTENT_REFRESH_MEMBER_ONLINE_STATE);
        mContext.registerReceiver(userStateReceiver, filterUserState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing any pending message before posting keeps a single timer running, even when
        // onStart runs repeatedly. The first request comes 60000 ms after start.
        if (AccountManager.getInst().isCustomerManager()){
            mHandler.removeMessages(AUTO_REFRESH_FRIEND_LIST);
            mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_FRIEND_LIST, 60 * 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timer so no timed requests are sent while the fragment is stopped.
        if (AccountManager.getInst().isCustomerManager()){
            mHandler.removeMessages(AUTO_REFRESH_FRIEND_LIST);
        }
    }

    /**
     * Rebuilds the list in a fixed order: the group entry (not for customer managers), followed
     * users, friends, cross-zone friends, then the spouse entry. Each group is sorted on its own,
     * so sorting never mixes groups. It touches the adapter, so callers run it on the main thread.
     */
    private void updateData(){
    	 // 选中项位置
		mList.getWrappedList().getSelectedItemPosition();
        // Clears and refills the same instance that onItemClick indexes into, so click positions
        // follow the rebuilt order.
        mFriendData.clear();
    	if (!AccountManager.getInst().isCustomerManager()) {
    		mFriendData.add(MemberModel.getGroupModel());
        }
        SharedHelper.getCompanyInfo(mContext);
        //加载整个好友数据
        
        //关注的人
        List<MobileAppUserEntry> followEntryList = GameManager.getInst().getFollowUserList();
        if (followEntryList != null && followEntryList.size() > 0) {
            List<MemberModel> followList = MigrateUtil.migrate(followEntryList, ZTMigrators.sUserToMemberMigrator);
            if (followList != null && followList.size() > 0) {
                Collections.sort(followList);
                for (MemberModel friend : followList) {
                    friend.setFriengFlag("关注的人");
                    mFriendData.add(friend);
                }
            }
        }
        
        MobileAppFriendListRsp rsp = GameManager.getInst().getFriendListRsp();
        // With no cached response, only the group entry and followed users remain in the list.
        if (rsp != null){
        	//普通好友
            List<MemberModel> friendList = MigrateUtil.migrate(rsp.friends, ZTMigrators.sUserToMemberMigrator);
            if (friendList != null && friendList.size() > 0) {
                Collections.sort(friendList);
            	String flag;
            	// Customer managers see regular friends under "大客户"; all other accounts see them
            	// under "好友".
            	if (AccountManager.getInst().isCustomerManager()){
            		flag = "大客户";
            	}else{
            		flag = "好友";
            	}
                for (MemberModel friend : friendList) {
                	friend.setFriengFlag(flag);
                    mFriendData.add(friend);
                }
            }
            //跨区好友
            List<MemberModel> zoneFriendList = MigrateUtil.migrate(rsp.zone_friends, ZTMigrators.sUserToMemberMigrator);
            if (zoneFriendList != null && zoneFriendList.size() > 0) {
                Collections.sort(zoneFriendList);
                for (MemberModel friend : zoneFriendList) {
                    friend.setFriengFlag("跨区好友");
                    mFriendData.add(friend);
                }
            }
            //夫妻
            MemberModel marry = ZTMigrators.sUserToMemberMigrator.migrate(rsp.marry);
            if (marry != null){
            	marry.setFriengFlag("夫妻");
                mFriendData.add(marry);
            }
            
        }
        
        mAdapter.updateData(mFriendData);
        // The index map is read again after updateData so letter touches match the new positions.
        mIndexMap = mAdapter.getIndexer();
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_friend, container, false);

        mPullToRefreshView = (PullRefreshLayout) layout.findViewById(R.id.pullToRefreshView);
        // Horizontal swipes do not start a pull-to-refresh.
        mPullToRefreshView.disableWhenHorizontalMove(true);
        mList = (ExpandableStickyListHeadersListView) layout.findViewById(R.id.sticky_list);
        // The empty_hint view is shown whenever the adapter has no rows.
        mList.setEmptyView(layout.findViewById(R.id.empty_hint));
        avSortView = (SortIndexView) layout.findViewById(R.id.avSortView);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the listeners below, because they use mFriendData, mAdapter and
        // mIndexMap, which initData creates.
        initData();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// Fast repeated taps are dropped, so only one activity opens per tap.
            	if (!Utils.isFastDoubleClick()){
					// The click position is used directly as an index into mFriendData.
					MemberModel m = mFriendData.get(arg2);

					Intent intent = null;
					// Fixed negative ids open dedicated screens; any other id opens the member
					// detail screen with the id as the "id" extra.
					if ("-9999".equals(m.getId())) {
						intent = new Intent(mContext, GroupListActivity.class);
					} else if ("-9997".equals(m.getId())) {
						intent = new Intent(mContext,CountryOrgActivity.class);
					} else if ("-9996".equals(m.getId())) {
						intent = new Intent(mContext, BindingActivity.class);
					} else if ("-9998".equals(m.getId())) {
						intent = new Intent(mContext, VerifyMessageActivity.class);
					} else if ("-9994".equals(m.getId())) {
						intent = new Intent(mContext, ServiceListActivity.class);
					} else {
						intent = new Intent(mContext, MemberDetailActivity.class);
						intent.putExtra("id", m.getId());
					}
            		
            		if (intent != null) {
            			mContext.startActivity(intent);
            		}
            	}
            }

        });
        mPullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
               // The spinner stops after 500 ms whether or not a reply has come. The list changes
               // later, when MobileAppFriendListEvent arrives.
               GameHelper.requestFriendList();
                mList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshView.refreshComplete();
                    }
                }, 500);
            }
        });
        setIndexListener();
    }

    public MainActivity.OnNotifActionBarListener getOnNotifActionBarListener() {
        return onNotifActionBarListener;
    }

    public void setOnNotifActionBarListener(
            MainActivity.OnNotifActionBarListener onNotifActionBarListener) {
        this.onNotifActionBarListener = onNotifActionBarListener;
    }

    private void setIndexListener() {
        avSortView.setOnTouchAssortListener(new SortIndexView.OnTouchAssortListener() {
            // Shared across touches of one gesture: the layout is inflated once when the listener
            // is created, and popupWindow is non-null only while a popup is showing.
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(mContext).inflate(
                    R.layout.alert_dialog_menu_layout, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);

            @Override
            public void onTouchAssortListener(String str) {
                // Sections with no entry in mIndexMap are ignored: no scroll and no popup.
                if (mIndexMap.containsKey(str)) {
                    int index = mIndexMap.get(str);
                    mList.setSelection(index);
                    if (popupWindow != null) {
                        text.setText(str);
                    } else {
                        // The first touch creates a 70 dp square popup centred on the activity
                        // window; later touches only change its text.
                        popupWindow = new PopupWindow(layoutView, PxUtils.dip2px(mContext, 70),
                                PxUtils.dip2px(mContext, 70), false);
                        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                                Gravity.CENTER, 0, 0);
                    }
                    text.setText(str);
                }
            }

            @Override
            public void onTouchAssortUP() {
                // Dismissed and cleared on release, so the next touch creates a fresh popup.
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * Loads the starting list from the local database on the calling thread. It then builds the
     * adapter, wires header collapsing, checks the user-state timer and requests the list from the
     * server; that reply later replaces this local data through updateData.
     */
    public void initData() {
    	mFriendData = new ArrayList<MemberModel>();
        if (!AccountManager.getInst().isCustomerManager()) {
            mFriendData.add(MemberModel.getGroupModel());
        }
        SharedHelper.getCompanyInfo(mContext);
        //加载整个好友数据
        MemberDBHelper db = MemberDBHelper.getInstance(mContext);
        db.openDatabase();
        List<MemberModel> memberData = db.getFriendListWithStar(mUserId);
        db.closeDatabase();
        if (memberData != null) {
        	mFriendData.addAll(memberData);
        }
        
        // The adapter gets the current mUserStateMap reference; later state changes reach it
        // through updateUserStateMap.
        mAdapter = new FriendListAdapter2(mContext, mFriendData, mUserStateMap, mSections);
        mList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId, boolean currentlySticky) {
                TextView view = (TextView) header.findViewById(R.id.header_right_btn);
                // Clicking a header toggles its group between collapsed and expanded.
                if (mList.isHeaderCollapsed(headerId)) {
                    mList.expand(headerId);
                } else {
                    mList.collapse(headerId);
                }
                mAdapter.notifyDatasetChanged();
            }
        });
        // The adapter asks the list whether a header id is collapsed, so the list widget holds the
        // collapse state.
        mAdapter.setExpandableListener(new FriendListAdapter2.IExpandableListener() {

            @Override
            public boolean isCollapsed(long id) {
                return mList.isHeaderCollapsed(id);
            }

        });
        mList.setAdapter(mAdapter);
        mIndexMap = mAdapter.getIndexer();
        checkGetUserState();
        //请求朋友关系列表
        GameHelper.requestFriendList();
    }

    private void doStar(MemberModel m) {
        
    }
    
    /**
     * Any friend broadcast rebuilds the whole list from the GameManager caches.
     */
    BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("this is friendReceiver");
            updateData();
        }
    };
    
    BroadcastReceiver userStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("this is userStateReceiver");
            // Intents without a "state" extra are ignored. A later state for the same user id
            // replaces the earlier one.
            UserState userState = intent.getParcelableExtra("state");
            if (userState != null) {
                if (mUserStateMap == null) {
                    mUserStateMap = new HashMap<String, UserState>();
                }
                mUserStateMap.put(userState.getUserId(), userState);
                mAdapter.updateUserStateMap(mUserStateMap);
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
		// Runs the rebuild posted by the MobileAppUserInfoEvent handler.
		if (msg.what == REFRESH_FRIEND_LIST_DELAY) {
			updateData();
		}else if (msg.what == AUTO_REFRESH_FRIEND_LIST){
			// Only sends the request; the resulting MobileAppFriendListEvent schedules the next
			// one.
			GameHelper.requestFriendList();
		}
    }

    /**
     * Reads the friend id string from the database off the main thread, then passes it with
     * showLoad to httpGetUserState on the main thread.
     */
    private class GetUserStateTask extends AsyncTask<Void, Void, String>{

        private boolean showLoad = false;

        public GetUserStateTask(boolean sl) {
            showLoad = sl;
        }

        @Override
        protected String doInBackground(Void... params) {
            MemberDBHelper db = MemberDBHelper.getInstance(mContext);
            db.openDatabase();
            String ids = db.getFriendIds();
            db.closeDatabase();
           return ids;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            httpGetUserState(s, showLoad);
        }
    }
    // 在线状态不再请求，只结束下拉刷新
    private void httpGetUserState(String ids, boolean showLoad) {
    	mPullToRefreshView.refreshComplete();
    }

    /**
     * Turns the "userStateList" array into a map keyed by user id using Gson. A missing array
     * gives an empty map, and for duplicate ids the last entry wins.
     */
    private Map<String, UserState> getStatesMap(JSONObject payload) throws JSONException {
        JSONArray array = payload.optJSONArray("userStateList");
        Map<String, UserState> stateObject = new HashMap<String, UserState>();
        if (array != null) {

            Type listType = new TypeToken<List<UserState>>(){}.getType();
            List<UserState> stateList = new Gson()
                    .fromJson(array.toString(), listType);
            for (UserState state : stateList) {
                stateObject.put(state.getUserId(), state);
            }
        }
        return stateObject;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations in onCreate; each receiver is unregistered once here.
        mContext.unregisterReceiver(friendReceiver);
        mContext.unregisterReceiver(userStateReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobileAppFriendListEvent event) {
    	if (AccountManager.getInst().isCustomerManager()){
    		//如果是客户经理登陆，建立定时请求好友列表
    		 mHandler.removeMessages(AUTO_REFRESH_FRIEND_LIST);
             mHandler.sendEmptyMessageDelayed(AUTO_REFRESH_FRIEND_LIST, 60 * 1000);
    	}
        updateData();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowUserListEvent event) {
    	updateData();
	}
    
    /**
     * Runs on a background thread. It only updates the online flag in cached entries and leaves
     * the list rebuild to mHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MobileAppUserInfoEvent event) {
        if (event.userInfo != null && event.userInfo.entry != null
                && AccountManager.getInst().getSelectUserAccId(mContext) != event.userInfo.accid) {
            boolean needReload = false;
            List<MobileAppUserEntry> list = GameManager.getInst().getAllFriendList();
            if (list != null && list.size() > 0) {
                int findId = event.userInfo.entry.id;
                for (MobileAppUserEntry entry : list) {
                    // Each list stops at its first match. Both lists are searched because the same
                    // user can be both a friend and a followed user.
                    if (entry != null && entry.id == findId) {
                        entry.online = event.userInfo.entry.online;
                        needReload = true;
                        break;
                    }
                }

            }

            List<MobileAppUserEntry> followEntryList = GameManager.getInst().getFollowUserList();
            if (followEntryList != null && followEntryList.size() > 0) {
                int findId = event.userInfo.entry.id;
                for (MobileAppUserEntry entry : followEntryList) {
                    if (entry != null && entry.id == findId) {
                        entry.online = event.userInfo.entry.online;
                        needReload = true;
                        break;
                    }
                }
            }

            if (needReload) {
                // Debounces the rebuild. For example, events at 0, 50 and 100 ms each reset the
                // 200 ms delay, so one rebuild runs at about 300 ms.
                mHandler.removeMessages(REFRESH_FRIEND_LIST_DELAY);
                mHandler.sendEmptyMessageDelayed(REFRESH_FRIEND_LIST_DELAY, 200);
            }
        }
    }
}
