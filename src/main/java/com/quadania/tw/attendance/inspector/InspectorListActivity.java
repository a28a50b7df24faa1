/*
 * Shows a sticky-header list of location action records read from the local location database
 * (rows it reports as not uploaded). Pull-to-refresh, reaching the list bottom and the offline
 * sign-in broadcast all call getSaleDetailList. That method ends the refresh spinner after 300 ms
 * and fills the shared mListData, which the adapter displays, only while the list is empty. The
 * receiver is registered in onCreate and must be unregistered in onDestroy. generateHeaderId can
 * assign per-day section ids to a list in place.
 */
package com.quadania.tw.attendance.inspector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.adapter.InspectorAdapter;
import com.quadania.tw.signin.LocationActionModel;
import com.quadania.tw.signin.LocationDbHelper;
import com.quadania.tw.signin.LocationModel;
import com.quadania.tw.signin.SignInHelper;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class InspectorListActivity extends BaseActionBarActivity {

    private View rootView;
    /**
     * Gates loading the next page in the scroll listener; pageNum goes back to 1 on
     * pull-to-refresh and rises by one per bottom-of-list load.
     */
    private boolean hasMore = false;
    private int pageSize = 20;
    private int pageNum = 1;

    /**
     * Message codes for the handler below, which shows or hides the load-more footer on the UI
     * thread.
     */
    private static final int GROUP_FOOT_SHOW = 101;
    private static final int GROUP_FOOT_HIDE = 102;

    private PullRefreshLayout pullToRefresh;
    private StickyListHeadersListView mListView;
    private List<LocationActionModel> mListData;
    private InspectorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headquarters_inspector_list_layout);

        getSupportActionBar().setTitle(R.string.headquarters_inspector_detail_list);
        initView();
        getSaleDetailList(false);

        // Reloads when an offline sign-in upload finishes; this registration is paired with
        // unregisterReceiver in onDestroy.
        mContext.registerReceiver(mSyncReceiver, new IntentFilter(
                MyBroadcastIntent.BROADCAST_OFFLINE_SIGN_IN));

        // SignInHelper is set up only when a user id is present.
        if (!TextUtils.isEmpty(mUserId)) {
            SignInHelper.initSignInHelper(mContext, mUserId, -1);
        }
    }

    private void initView() {
        rootView = View.inflate(mContext, R.layout.list_load_more, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, PxUtils.dip2px(mContext, 50));
        rootView.setLayoutParams(layoutParams);

        pullToRefresh = (PullRefreshLayout) findViewById(R.id.pullToRefresh);
        mListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
        mListData = new ArrayList<LocationActionModel>();
        mAdapter = new InspectorAdapter(mContext, mListData);
        // The footer is added before setAdapter and removed right after, so the adapter is set up
        // to take a footer later; the handler re-adds it on GROUP_FOOT_SHOW.
        mListView.addFooterView(rootView);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(rootView);
        mListView.setOnScrollListener(myOnScrollListener);

        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pageNum = 1;
                getSaleDetailList(false);
            }
        });
    }

    private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

        // Written by onScroll and read by onScrollStateChanged, so a load fires only once
        // scrolling has stopped at the end.
        boolean mLastItemVisible;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
                if (hasMore) {
                    pageNum++;
                    getSaleDetailList(true);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Counts as the end when the last visible row is within one of the total, so a footer
            // row need not be showing. Example: totalItemCount 21, firstVisibleItem 15,
            // visibleItemCount 6 gives 21 >= 20, which is true.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem
                    + visibleItemCount >= totalItemCount - 1);
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GROUP_FOOT_SHOW:
                    // Removing before adding keeps the footer from being attached twice when SHOW
                    // arrives repeatedly.
                    mListView.removeFooterView(rootView);
                    mListView.addFooterView(rootView);
                    break;
                case GROUP_FOOT_HIDE:
                    mListView.removeFooterView(rootView);
                    break;
                default:
                    break;
            }
        }
    };

    BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as failure, so only a confirmed upload triggers a reload.
            boolean isUploadSuccess = intent.getBooleanExtra("isUploadSuccess", false);
            if (isUploadSuccess) {
                getSaleDetailList(false);
            }
        }
    };

    /**
     * 按照日期分组，给每组打上headerId的标示
     * 相同随时间的分组使用相同的headerId
     */
    private List<LocationActionModel> generateHeaderId(List<LocationActionModel> list) {
        // Items with headerId -1, which getDataFromDB assigns, are dropped. Every other item gets
        // one id per calendar-day string, numbered from 1 in first-seen order, so items on the
        // same day share a sticky header.
        Map<String, Integer> mHeaderIdMap = new HashMap<String, Integer>();
        int mHeaderId = 1;
        List<LocationActionModel> hasHeaderIdList = new ArrayList<LocationActionModel>();
        for (ListIterator<LocationActionModel> it = list.listIterator(); it.hasNext(); ) {
            LocationActionModel mGridItem = it.next();
            if (mGridItem.getHeaderId() == -1) {
                continue;
            }
            long startTime;
            // A 10-digit start time is taken as seconds and scaled to milliseconds. Example:
            // 1500000000 becomes 1500000000000; a 13-digit value is used as is.
            if (String.valueOf(mGridItem.getStartTime()).length() == 10) {
                startTime = mGridItem.getStartTime() * 1000;
            } else {
                startTime = mGridItem.getStartTime();
            }
            String ymd = TimeUtils.genTimeData3(startTime, 0);
            if (!mHeaderIdMap.containsKey(ymd)) {
                mGridItem.setHeaderId(mHeaderId);
                mHeaderIdMap.put(ymd, mHeaderId);
                mHeaderId++;
            } else {
                mGridItem.setHeaderId(mHeaderIdMap.get(ymd));
            }
            hasHeaderIdList.add(mGridItem);

        }
        // The caller's list is rewritten in place and the same instance is returned, so an adapter
        // holding it sees the filtered result.
        list.clear();
        list.addAll(hasHeaderIdList);
        return list;
    }

    //获取数据库数据
    private List<LocationActionModel> getDataFromDB() {
        LocationDbHelper locationDbHelper = LocationDbHelper.getInstance(mContext);
        locationDbHelper.openDatabase();
        List<LocationModel> tempList = locationDbHelper.queryListNotUpload(8);
        List<LocationActionModel> modelsNew = new ArrayList<LocationActionModel>();
        if (tempList != null) {
            for (LocationModel model : tempList) {
                LocationActionModel tmpModel = LocationModel.convertToLocationActionModel(model);
                // Database rows are marked -1 so that generateHeaderId skips them.
                tmpModel.setHeaderId(-1);
                modelsNew.add(tmpModel);
            }
        }
        return modelsNew;
    }


    private void getSaleDetailList(final boolean theDayBefore) {
        // The spinner is closed after 300 ms whatever the load below does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.refreshComplete();
            }
        }, 300);
        // The database is read only while the list is empty; rows already shown stay unchanged on
        // refresh.
        if (mListData == null || mListData.size() <= 0) {
            List<LocationActionModel> modelsFromDB = getDataFromDB();
            if (modelsFromDB != null) {
                mListData.clear();
                mListData.addAll(0, modelsFromDB);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSyncReceiver != null) {
            unregisterReceiver(mSyncReceiver);
        }
    }
}
