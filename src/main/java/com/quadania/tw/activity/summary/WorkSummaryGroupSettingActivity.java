/*
 * Lists summary groups in a sticky-header list with pull-to-refresh, for the report type given in
 * the "type" extra. onCreate builds the views before the data, because initData uses mListView and
 * mPullRefreshLayout. The call to autoRefresh starts a refresh whose handler calls
 * doHttpGetGroupListData. A row's add action passes that row's model to doHttpEnableSummary, and
 * tapping an enabled row opens WorkSummaryGroupSettingDetailActivity. A group-update broadcast
 * reloads the list when its type matches this screen's.
 */
package com.quadania.tw.activity.summary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.SummaryGroupSettingStickyListAdapter;
import com.quadania.tw.model.summary.SummaryGroupModel;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class WorkSummaryGroupSettingActivity extends BaseActionBarActivity {
    private StickyListHeadersListView mListView;

    private SummaryGroupSettingStickyListAdapter mAdapter;
    /**
     * The same list reference is handed to the adapter and read by both click handlers, so a
     * position from the list indexes straight into it.
     */
    private List<SummaryGroupModel> mDataList;
    private List<SummaryGroupModel> mEnableDataList;
    private List<SummaryGroupModel> mUnableDataList;

    private String mType;

    private PullRefreshLayout mPullRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_group_setting);

        initView();
        initData();

        // Registered on mContext here and unregistered in onDestroy, so the receiver lives exactly
        // as long as this activity.
        mContext.registerReceiver(receiver, new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_WORK_SUMMARY_GROUP_UPDATE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(receiver);
    }

    private void initData() {
        mType = getIntent().getStringExtra("type");

        // The title is always the day variant, whatever type was passed in.
        int title = R.string.summary_group_setting_title_day;
        getSupportActionBar().setTitle(title);
        mAdapter = new SummaryGroupSettingStickyListAdapter(mContext, mDataList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnActionAddClickListener(new SummaryGroupSettingStickyListAdapter.OnActionAddClickListener() {

            @Override
            public void onClick(int postion) {
                // The adapter reports a row position, and it is looked up in the same list the
                // adapter shows.
                doHttpEnableSummary(mDataList.get(postion));
            }
        });
        // Shows the refresh header and runs onRefreshBegin, so the first load goes through the
        // same path as a manual pull.
        mPullRefreshLayout.autoRefresh();
    }

    private void initView() {
        mListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pullToRefreshView);
        // Keeps a sideways swipe from being taken as a pull-down.
        mPullRefreshLayout.disableWhenHorizontalMove(true);
        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top; the list is passed
                // instead of the content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doHttpGetGroupListData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SummaryGroupModel model = mDataList.get(position);
                // only enabled groups open the detail settings
                if (1 == model.getEnable()) {
                    Intent intent = new Intent(mContext, WorkSummaryGroupSettingDetailActivity.class);
                    intent.putExtra("model", model);
                    intent.putExtra("type", mType);
                    mContext.startActivity(intent);
                }
            }
        });
        // The hint view is shown in place of the list while the adapter reports no rows.
        mListView.setEmptyView(findViewById(R.id.empty_hint));
    }

    private void doHttpGetGroupListData() {
    }

    private void doHttpEnableSummary(SummaryGroupModel summaryGroupModel) {
    }

    /**
     * Reloads only for broadcasts whose "type" extra equals mType. A broadcast for another summary
     * type leaves this list alone.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (mType.equals(type)) {
                doHttpGetGroupListData();
            }
        }
    };

}
