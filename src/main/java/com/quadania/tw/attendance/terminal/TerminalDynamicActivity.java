/*
 * Shows a paged list of terminal dynamic records with pull-to-refresh and load-more on scroll, and
 * opens a matching detail screen for a tapped record. onCreate builds the list, footer and
 * listeners, then initData reads the "uuid" and "type" extras and starts an automatic refresh. A
 * pull refresh resets pageNum to 1; reaching the list end while idle with hasMore set increments
 * it. Both paths call getTerminalDynamic, which closes the refresh header if it is running.
 * gotoDetailPage picks the target activity from the prefix and suffix of the record's dynamic type
 * string.
 */
package com.quadania.tw.attendance.terminal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.PhotoReportDetailActivity;
import com.quadania.tw.attendance.PromotersReportDetailActivity;
import com.quadania.tw.attendance.SalesReportDetailActivity;
import com.quadania.tw.attendance.adapter.TerminalDynamicAdapter;
import com.quadania.tw.model.attendance.TerminalDynamicModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TerminalDynamicActivity extends BaseActionBarActivity {
    /**
     * listview的footView隐藏
     */
    private static final int GROUP_FOOT_HIDE = 102;
    /**
     * listview的footView显示
     */
    private static final int GROUP_FOOT_SHOW = 101;

    private PullRefreshLayout pullToRefresh;
    private TerminalDynamicAdapter mAdapter;
    /**
     * One-based page index: reset to 1 on each pull refresh and incremented once per load-more
     * trigger.
     */
    private int pageNum = 1;
    private ListView sticky_list;
    private List<TerminalDynamicModel> listData;

    private View footView;
    private View empty_hint;

    /**
     * Must be true for the idle-at-end scroll to request another page.
     */
    private boolean hasMore;

    private String terminalId;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headquarters_inspector_list_layout);
        setTitle(R.string.terminal_dynamic);
        initView();
        initData();
    }

    private void initView() {
        listData = new ArrayList<>();
        pullToRefresh = (PullRefreshLayout) findViewById(R.id.pullToRefresh);
        sticky_list = (ListView) findViewById(R.id.sticky_list);
        mAdapter = new TerminalDynamicAdapter(mContext, listData);
        empty_hint = findViewById(R.id.empty_hint);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView after an adapter is set. It starts as GONE until the SHOW message makes it
        // visible.
        footView = View.inflate(mContext, R.layout.list_load_more, null);
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                PxUtils.dip2px(mContext, 50));
        footView.setLayoutParams(lp2);
        sticky_list.addFooterView(footView);
        footView.setVisibility(View.GONE);

        sticky_list.setAdapter(mAdapter);

        sticky_list.setOnScrollListener(myOnScrollListener);
        pullToRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing sticky_list rather than the content view means a pull only starts a
                // refresh once the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, sticky_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                getTerminalDynamic();
            }
        });

        sticky_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because a footer is attached, the adapter seen here is the header/footer
                // wrapper, and tapping the footer row yields a null item, so the null check skips
                // it.
                TerminalDynamicModel model = (TerminalDynamicModel) parent.getAdapter().getItem(position);
                if (model != null) {
                    gotoDetailPage(model);
                }

            }

        });
    }

    private void initData() {
        terminalId = getIntent().getStringExtra("uuid");
        mType = getIntent().getIntExtra("type", 0);
        // The extras are read first so they are set before the refresh runs. autoRefresh fires
        // onRefreshBegin 300 ms later, which loads page 1.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefresh.autoRefresh();
            }
        }, 300);

    }

    private void getTerminalDynamic() {
        // Ends the pull-to-refresh animation so the header collapses.
        if (pullToRefresh.isRefreshing()) {
            pullToRefresh.refreshComplete();
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GROUP_FOOT_HIDE:// 隐藏加载更多
                    sticky_list.removeFooterView(footView);
                    break;
                case GROUP_FOOT_SHOW:// 显示加载更多
                    footView.setVisibility(View.VISIBLE);
                    sticky_list.removeFooterView(footView);
                    sticky_list.addFooterView(footView);
                    break;
            }
        }
    };

    private boolean mLastItemVisible;

    private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only when scrolling stops, the end of the list is in view and
            // more pages exist, so a fling triggers at most one request.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible && hasMore) {
                pageNum++;
                getTerminalDynamic();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount includes the footer row, so the check passes when the view reaches
            // the last data row or the footer. For example, first 10, visible 9 and total 20 gives
            // 19 >= 19, which is true.
            mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= (totalItemCount - 1));
        }
    };

    /**
     * 跳转到外勤详情页面
     */
    public void gotoDetailPage(TerminalDynamicModel model) {
        String type = model.getDynamicType();
        if (!TextUtils.isEmpty(type)) {
            // The suffix after the first underscore is kept, so "DU_INVENTORY" becomes
            // "INVENTORY". With no underscore, indexOf returns -1, the +1 makes it 0, and the
            // whole string is kept.
            final String tempType = type.substring(type.indexOf("_") + 1);
            if (!TextUtils.isEmpty(tempType)) {
                Intent intent = null;
                // AT and SG records go to the same detail screen. tempType is passed there as a
                // string extra that is parsed as an integer.
                if (type.startsWith("AT")) {
                    intent = new Intent(this, TerminalDynamicDetailActivity.class);
                    intent.putExtra("type", tempType);
                } else if (type.startsWith("SG")) {// 我要签到
                    intent = new Intent(this, TerminalDynamicDetailActivity.class);
                    intent.putExtra("type", tempType);
                } else if (type.startsWith("DU")) {
                    // A DU suffix outside these four leaves intent null, so the tap does nothing.
                    if (tempType.equals("INVENTORY")) {
                        intent = new Intent(this, SalesReportDetailActivity.class);
                        intent.putExtra("type", "INVENTORY");
                        intent.putExtra("id", model.getBusinessId());
                    } else if (tempType.equals("SALES_QUANTITY")) {
                        intent = new Intent(this, SalesReportDetailActivity.class);
                        intent.putExtra("type", "SALES_QUANTITY");
                        intent.putExtra("id", model.getBusinessId());
                    } else if (tempType.equals("SALES_MEMBER")) {
                        intent = new Intent(this, PromotersReportDetailActivity.class);
                        intent.putExtra("id", model.getBusinessId());
                    } else if (tempType.equals("TERMINAL_IMAGE")) {
                        intent = new Intent(this, PhotoReportDetailActivity.class);
                        intent.putExtra("id", model.getBusinessId());
                    }
                }
                if (null != intent) {
                    // "id" is set for every target, and "from" 2 matches FROM_DYNAMIC in the
                    // detail screen, which changes which time and distance it shows.
                    intent.putExtra("id", model.getBusinessId());
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
            }
        }
    }

}
