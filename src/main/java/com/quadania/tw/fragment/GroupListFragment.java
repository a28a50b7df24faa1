/*
 * Shows a paged list of groups, picked by the "type" argument, with pull-to-refresh and load-more
 * on scroll. httpGetGroupData takes a string offset: "0" for the first page, then the created
 * timestamp of the last loaded group. doFilter appends a page of groups to mGroupDatas, first
 * requesting creators that are missing from the member map read from MemberDBHelper, and then ends
 * the refresh animation. A Handler attaches or detaches the load-more footer.
 */
package com.quadania.tw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.adapter.GroupMoreListAdapter;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListFragment extends BaseFragment {
    /**
     * Values of the "type" argument; only LIST_TYPE_OFFICIAL changes anything here, by choosing a
     * different empty-list image.
     */
    public static final int LIST_TYPE_OFFICIAL = 1;
    public static final int LIST_TYPE_HOT = 2;

    private PullRefreshLayout mPullToRefreshView;
    private EmptyHintView mEmptyHintView;
    private ListView mListView;
    private View mFoot;
    private int mType;
    private List<GroupModel> mGroupDatas;
    private GroupMoreListAdapter mGroupAdapter;
    /**
     * Message codes for handler: FOOT_SHOW attaches the load-more footer and FOOT_HIDE detaches
     * it.
     */
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;
    /**
     * isLoading and hasMore gate load-more in the scroll listener: a new page is requested only
     * while hasMore is true and isLoading is false.
     */
    private boolean isLoading;
    private boolean hasMore;
    private static final int LIMIT = 20;
    /**
     * Read from the "initLoading" argument, default false, and passed as showLoading for the
     * initial load.
     */
    private boolean mInitLoading;
    /**
     * Members keyed by id, read once from MemberDBHelper in initView and shared with the adapter;
     * doFilter uses it to find group creators with no local record.
     */
    private HashMap<String, MemberModel> mMemberMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments, mType stays 0 and mInitLoading stays false, which selects the
        // non-official empty image.
        if (b != null) {
            mType = b.getInt("type");
            mInitLoading = b.getBoolean("initLoading", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views and adapter set up in initView exist before the
        // first load starts.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_list, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mPullToRefreshView = (PullRefreshLayout) rootView.findViewById(R.id.pullToRefreshView);
        // Horizontal drags do not start a pull, so the list can sit inside containers that swipe
        // sideways.
        mPullToRefreshView.disableWhenHorizontalMove(true);
        mEmptyHintView = (EmptyHintView) rootView.findViewById(R.id.empty_hint);
        mListView = (ListView) rootView.findViewById(R.id.list);
        mListView.setEmptyView(mEmptyHintView);
        mFoot = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, null);
        // The footer gets an explicit 50dp height because it is inflated with a null parent, so
        // the layout params from its XML root are not applied.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        mFoot.setLayoutParams(lp);
        MemberDBHelper memberDB = MemberDBHelper.getInstance(mContext);
        // The database is opened only for this single read and closed right after; the adapter
        // receives the map, not the database.
        memberDB.openDatabase();
        mMemberMap = memberDB.getMemberMap();
        memberDB.closeDatabase();
        mGroupAdapter = new GroupMoreListAdapter(mContext, mGroupDatas, mMemberMap);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mGroupDatas != null) {
                    Intent intent = new Intent(mContext, GroupSimpleDetailActivity.class);
                    // arg2 indexes mGroupDatas directly; nothing opens before the first page has
                    // created the list.
                    intent.putExtra("id", mGroupDatas.get(arg2).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling stops near the end, more data exists and no
                // load is running; the offset is the created timestamp of the last loaded group,
                // or "0" when none is loaded.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible && hasMore && !isLoading) {
                    String offset = "0";
                    if (mGroupDatas != null && mGroupDatas.size() > 0) {
                        offset = "" + mGroupDatas.get(mGroupDatas.size() - 1).getCreatedTimeStamp();
                    }
                    httpGetGroupData(offset, false, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row reaches the last or second-to-last item. Example:
                // with 20 items, first visible 12 and 7 visible, 12 + 7 = 19 >= 19, so true; with
                // first visible 11 the sum is 18, so false.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });
        // Adding the footer before setAdapter makes the ListView wrap the adapter for footer
        // views, which older Android versions need before addFooterView can be used later;
        // removing it at once keeps it hidden until FOOT_SHOW.
        mListView.addFooterView(mFoot);
        mListView.setAdapter(mGroupAdapter);
        mListView.removeFooterView(mFoot);
        int imageRes = R.drawable.bg_empty_public_group_list;
        if (mType == LIST_TYPE_OFFICIAL) {
            imageRes = R.drawable.bg_empty_offic_group_list;
        }
        mEmptyHintView.setData(0, imageRes);
        mGroupAdapter.setListView(mListView);
        mPullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull starts only when the list cannot scroll further up, that is, when its top
                // is showing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Pull-to-refresh reloads from offset "0", the same way the first load does.
                initData();
            }
        });
    }

    private void initData() {
        httpGetGroupData("0", mInitLoading, true);
    }

    private void httpGetGroupData(String offset, boolean showLoading, final boolean init) {

    }

    private void doFilter(final List<GroupModel> groupList) {
        // Collects one "creatorId=0" entry for each group whose creator is not in mMemberMap.
        // Example: missing creators 8 and 15 give "8=0,15=0,", which is trimmed to "8=0,15=0"; a
        // creator shared by two groups appears twice.
        StringBuilder sb = new StringBuilder("");
        for (GroupModel gm : groupList) {
            if (!mMemberMap.containsKey(gm.getCreatorId())) {
                sb.append(gm.getCreatorId() + "=0");
                sb.append(",");
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            // 去掉末尾的逗号
            String udateIds = sb.subSequence(0, sb.length() - 1).toString();
            // The groups are appended in the callback whatever boolean it reports. mGroupDatas is
            // created on first use and handed to the adapter, which was built before any list
            // existed; pages are always appended, never replaced, and refreshComplete ends the
            // pull animation.
            HttpDataHelper.httpGetMembersByIdUpdateDates(true, new HttpDataHelper.HttpGetDataBooleanListener() {
                @Override
                public void getData(boolean get) {
                    if (mGroupDatas == null) {
                        mGroupDatas = new ArrayList<GroupModel>();
                        mGroupAdapter.updateData(mGroupDatas);
                    }
                    mGroupDatas.addAll(groupList);
                    mGroupAdapter.notifyDataSetChanged();
                    mPullToRefreshView.refreshComplete();
                }
            }, true, mContext, mUserId, udateIds);
        } else {
            // Same append path as the callback, without waiting, when every creator is already
            // known.
            if (mGroupDatas == null) {
                mGroupDatas = new ArrayList<GroupModel>();
                mGroupAdapter.updateData(mGroupDatas);
            }
            mGroupDatas.addAll(groupList);
            mGroupAdapter.notifyDataSetChanged();
            mPullToRefreshView.refreshComplete();
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that created the fragment. FOOT_SHOW
     * removes the footer before adding it, so it is never attached twice.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    mListView.removeFooterView(mFoot);
                    mListView.addFooterView(mFoot);
                    break;
                case FOOT_HIDE:
                    mListView.removeFooterView(mFoot);
                    break;
            }
        }
    };
}
