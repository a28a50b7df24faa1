/*
 * Shows a pull-to-refresh, paged list of collected statistics for one organization (type 1002) or
 * one user (type 1001), with sort buttons and a load-more footer. onCreate reads the intent extras
 * first, then builds the views, then starts a refresh. Pulling to refresh, scrolling to the end
 * and tapping a sort button all lead to doGetDataFromNet, which routes by fromType. isLoading,
 * mPage and hasMore are shared by these paths. When a load ends, the footer is shown or hidden
 * through the message handler. Tapping a row opens a detail screen chosen by fromType.
 */
package com.quadania.tw.activity.salesreport;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.StatisticsTerminalAdapter;
import com.quadania.tw.model.StatisticalCollectModel;
import com.quadania.tw.signin.SignDetailActivity;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计分析终端选择页
 */
public class StatisticsTerminalActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Comes from the type extra, 1002 by default. It decides the load route, whether the
     * people-number sort is offered, and where a tapped row leads.
     */
    private int fromType;
    /**
     * Passed unchanged to the screens opened from a row. Defaults to 4.
     */
    private int mBehaviorType;

    private TextView mInspectSortTv;
    private TextView mPeopleNumberSortTv;

    private PullRefreshLayout mPullView;
    private StatisticsTerminalAdapter mAdapter;
    private EmptyHintView mEmptyLayout;
    private ListView mListView;
    private List<StatisticalCollectModel> mListData = new ArrayList<StatisticalCollectModel>();

    private Drawable drawableRedUp;
    private Drawable drawableRedDown;
    private Drawable drawableGray;
    private int textRed;
    private int textBlack;

    /**
     * chooseOrder tells which column is sorted. pnOrder and tnOrder hold the direction of the
     * people-number and inspection sorts: 0 shows the up arrow and 1 the down arrow.
     */
    private int chooseOrder = 1; //巡检排序为1，人数排序为0
    private int pnOrder = 1;
    private int tnOrder = 1;

    private RequestParams mParams;
    /**
     * Set while a load runs. It blocks a second load and blocks sort taps until refreshComplete
     * clears it.
     */
    private Boolean isLoading = false;
    private View rootView;
    private static final int GROUP_FOOT_SHOW = 101;
    private static final int GROUP_FOOT_HIDE = 102;
    /**
     * Read by the scroll listener, to allow paging, and by checkMore, to choose the footer state.
     */
    private boolean hasMore = false;
    /**
     * Page number starting at 1. A refresh resets it to 1, and reaching the end of the list raises
     * it before the next load.
     */
    private int mPage = 1;
    /**
     * Footer changes are sent as messages and run on the main thread through this handler.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GROUP_FOOT_SHOW: {//显示加载更多
                    rootView.setVisibility(View.VISIBLE);
                    // Removing the footer before adding it keeps it from being attached twice when
                    // a show message is sent repeatedly.
                    mListView.removeFooterView(rootView);
                    mListView.addFooterView(rootView);
                }
                break;
                case GROUP_FOOT_HIDE: {//隐藏加载更多
                    mListView.removeFooterView(rootView);
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics_termianl_select);
        // initData must run first, because initView reads fromType and the text colors that
        // initData sets.
        initData();
        initView();
        // Starts the first refresh 300 ms after creation.
        mPullView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullView.autoRefresh();
            }
        }, 300);
    }

    private void initView() {
        mInspectSortTv = (TextView) findViewById(R.id.inspect_sort_tv);
        mInspectSortTv.setOnClickListener(this);
        mInspectSortTv.setTextColor(textRed);

        mPeopleNumberSortTv = (TextView) findViewById(R.id.people_num_tv);
        // Only the organization view offers the people-number sort.
        if (fromType == 1002) {
            mPeopleNumberSortTv.setVisibility(View.VISIBLE);
            mPeopleNumberSortTv.setOnClickListener(this);
        }

        mPullView = (PullRefreshLayout) findViewById(R.id.pullRefreshLayout);
        mEmptyLayout = (EmptyHintView) findViewById(R.id.empty_hint);
        mListView = (ListView) findViewById(R.id.lv);

        mListView.setOnItemClickListener(this);
        // The footer is added before setAdapter and starts hidden. checkMore later shows or
        // removes it.
        rootView = View.inflate(mContext, R.layout.list_load_more, null);
        // The footer height is fixed at 50 dp, converted to pixels.
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50f));
        rootView.setLayoutParams(lp2);
        mListView.addFooterView(rootView);
        mListView.setFooterDividersEnabled(false);
        rootView.setVisibility(View.GONE);

        mAdapter = new StatisticsTerminalAdapter(this, mListData, fromType);
        mListView.setAdapter(mAdapter);

        mPullView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doGetDataFromNet(true);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pages only when scrolling stops at the end, more pages exist and no load is
                // running. mPage is raised before the load reads it.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && hasMore && !isLoading) {
                    mPage++;
                    doGetDataFromNet(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The -1 allows for the footer row. For example, first 5, visible 10 and total 16
                // give 15 >= 15, so the last data row counts as reached.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

    }

    private void initData() {
        textRed = mContext.getResources().getColor(R.color.tw_red);
        textBlack = mContext.getResources().getColor(R.color.tw_black);

        String title = getIntent().getStringExtra("title");
        setTitle(title);
        fromType = getIntent().getIntExtra("type", 1002);
        mBehaviorType = getIntent().getIntExtra("behaviorType", 4);
        // Query parameters come from the caller and are passed unchanged to the screens opened
        // from a row. The extra may be absent, leaving this null.
        mParams = (RequestParams) getIntent().getSerializableExtra("params");
        String orgId = getIntent().getStringExtra("orgId"); //如果传入，则是查询本级的
        // An orgId extra narrows the query to that level, but only when params were passed.
        if (!TextUtils.isEmpty(orgId) && mParams != null) {
            mParams.put("orgId", orgId);
        }
        drawableRedUp = mContext.getResources().getDrawable(R.drawable.red_arrow_up);
        // setCompoundDrawables draws using the drawable's bounds, so each arrow gets its intrinsic
        // size here.
        drawableRedUp.setBounds(0, 0, drawableRedUp.getMinimumWidth(), drawableRedUp.getMinimumHeight());
        drawableRedDown = mContext.getResources().getDrawable(R.drawable.red_arrow_down);
        drawableRedDown.setBounds(0, 0, drawableRedDown.getMinimumWidth(), drawableRedDown.getMinimumHeight());
        drawableGray = mContext.getResources().getDrawable(R.drawable.default_arrow);
        drawableGray.setBounds(0, 0, drawableGray.getMinimumWidth(), drawableGray.getMinimumHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StatisticalCollectModel model = mListData.get(position);
        // Rows with no inspections cannot be opened.
        if (model == null || model.getPatrolNum() == 0) { //没有巡检的就不能选择查看了
            return;
        }
        if (fromType == 1002) { //按机构统计，跳转到终端统计
            Intent intent = new Intent(mContext, TerminalStatisticsActivity.class);
            intent.putExtra("type", 1004);
            intent.putExtra("behaviorType", mBehaviorType);
            intent.putExtra("title", model.getName());
            // The organization view passes the row's uuid as terminalId. The user view below
            // passes getTerminalUuid instead.
            intent.putExtra("terminalId", model.getUuid());
            intent.putExtra("params", mParams);
            startActivity(intent);
        } else if (fromType == 1001) { //按人员统计，跳转到签到详情页
            Intent intent = new Intent(mContext, SignDetailActivity.class);
            intent.putExtra("type", 10000);
            intent.putExtra("behaviorType", mBehaviorType);
            // The title joins the userName extra with a fixed suffix. If the extra is missing, the
            // title starts with the text null.
            intent.putExtra("title", getIntent().getStringExtra("userName") + getString(R.string.terminal_shop_tour_detail));
            intent.putExtra("terminalId", model.getTerminalUuid()); //终端Id
            intent.putExtra("params", mParams);
            startActivity(intent);
        }
    }

    /**
     * Routes by fromType. Any other value starts no load.
     */
    private void doGetDataFromNet(boolean isRefrsh) {
        if (fromType == 1002) {
            getDataFromNetByOrg(isRefrsh);
        } else if (fromType == 1001) {
            getDataFromNetByUser(isRefrsh);
        }
    }

    public void getDataFromNetByOrg(boolean isRefrsh) {
        // A call made while a load is running is dropped. A refresh restarts from page 1, while
        // paging keeps the page set by the scroll listener.
        if (!isLoading) {
            isLoading = true;
            if (isRefrsh) {
                mPage = 1;
            }
            refreshComplete();
        }
    }

    public void getDataFromNetByUser(boolean isRefrsh) {
        if (!isLoading) {
            isLoading = true;
            if (isRefrsh) {
                mPage = 1;
            }
            refreshComplete();
        }
    }

    private void refreshComplete() {
        // After 300 ms, ends the pull animation and clears isLoading, so further loads and sort
        // taps are allowed. It then updates the footer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullView.refreshComplete();
                isLoading = false;
                checkMore();
            }
        }, 300);
    }

    private void showEmptyView() {
        if (mListView.getEmptyView() == null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setEmptyView(mEmptyLayout);
        }
    }

    /**
     * Shows the load-more footer while more pages remain, and removes it otherwise.
     */
    private void checkMore() {
        if (hasMore) {
            handler.obtainMessage(GROUP_FOOT_SHOW).sendToTarget();
        } else {
            handler.obtainMessage(GROUP_FOOT_HIDE).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps during a load, and rapid repeat taps, so a sort change cannot start a
        // second load.
        if (isLoading || Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.inspect_sort_tv:
                // Switching from the people column starts this one descending (1), and a repeat
                // tap flips the direction. For example, the first tap after a people sort gives 1
                // and the down arrow, and the next tap gives 0 and the up arrow.
                if (chooseOrder == 0) {//原来是人数排序
                    tnOrder = 1;
                } else {//如果还是原来的巡检排序
                    tnOrder = tnOrder == 0 ? 1 : 0;
                }
                chooseOrder = 1;
                if (tnOrder == 0) {
                    mInspectSortTv.setCompoundDrawables(null, null, drawableRedUp, null);
                } else {
                    mInspectSortTv.setCompoundDrawables(null, null, drawableRedDown, null);
                }
                // The chosen column turns red, and the other turns black with the neutral arrow.
                // autoRefresh then starts a new refresh.
                mInspectSortTv.setTextColor(textRed);
                mPeopleNumberSortTv.setTextColor(textBlack);
                mPeopleNumberSortTv.setCompoundDrawables(null, null, drawableGray, null);
                mPullView.autoRefresh();
                break;
            case R.id.people_num_tv:
                // The same rule applies here: coming from the inspection sort resets to 1, and a
                // repeat tap toggles.
                if (chooseOrder == 1) {//原来是巡检排序
                    pnOrder = 1;
                } else {//否则还是人数排序
                    pnOrder = pnOrder == 0 ? 1 : 0;
                }
                chooseOrder = 0;
                if (pnOrder == 0) {
                    mPeopleNumberSortTv.setCompoundDrawables(null, null, drawableRedUp, null);
                } else {
                    mPeopleNumberSortTv.setCompoundDrawables(null, null, drawableRedDown, null);
                }
                mPeopleNumberSortTv.setTextColor(textRed);
                mInspectSortTv.setTextColor(textBlack);
                mInspectSortTv.setCompoundDrawables(null, null, drawableGray, null);
                mPullView.autoRefresh();
                break;
        }
    }
}
