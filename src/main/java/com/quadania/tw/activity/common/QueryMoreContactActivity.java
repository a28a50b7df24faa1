/*
 * Runs a contact search screen whose search box sits in a custom action bar view, with results in
 * a sticky-header list. The result list is backed by mQueryData, which is shared with
 * QueryAdapter. The query type and starting keyword come from the launching intent. A keyboard
 * action with non-blank text resets to page 1 and calls search, and scrolling to the end while
 * hasMore is set and isLoading is clear advances pageNum and calls searchMore. Tapping a row
 * returns its ContactsModel under "data", and cancel returns "cancel" set to true.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.QueryAdapter;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.model.QueryModel;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示更多联系人的查询界面
 */
public class QueryMoreContactActivity extends BaseActionBarActivity {

    /**
     * View states for setState: NONE and HAS_RESULT hide the tip overlay, LOADING shows the
     * spinner, and NO_RESULT shows the empty-result view.
     */
    private static final int STATE_NONE = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_HAS_RESULT = 1;
    private static final int STATE_NO_RESULT = 2;

    private final int pageSize = 10;
    private int pageNum = 1;// 当前页数
    private int mQueryType; // 查询模式

    /**
     * Each search call gets System.currentTimeMillis() as its token; blank input resets this to 0.
     */
    private long currentToken;

    private StickyListHeadersListView mListView;
    private QueryAdapter mAdapter;
    private List<QueryModel> mQueryData;

    /**
     * Both flags gate paging in the scroll listener: a next page is requested only when hasMore is
     * true and isLoading is false.
     */
    private boolean isLoading;// 是否在加载数据
    private boolean hasMore;// 是否有更多数据

    private View mFoot;// 更多布局

    private View mBtnBack;// 返回按钮
    private EditText etSearch;// 搜索框
    private TextView tvCancel;// 取消按钮

    /**
     * Footer commands handled by the handler below; FOOT_SHOW removes the footer before re-adding
     * it, so it never appears twice.
     */
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;

    private View mViewTip, mViewTipLoading, mViewTipEmptyResult;

    /**
     * Built without a Looper argument, so it binds to the thread creating the activity and footer
     * changes run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    mListView.removeFooterView(mFoot);
                    mListView.addFooterView(mFoot);
                    break;
                case FOOT_HIDE:
                    mListView.removeFooterView(mFoot);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);

        Intent intent = getIntent();
        // Defaults to 3 when absent, which getTypeKey maps to "user".
        mQueryType = intent.getIntExtra("type", 3);
        String keyword = intent.getStringExtra("keyword");

        mListView = (StickyListHeadersListView) findViewById(R.id.listView);
        mViewTip = findViewById(R.id.layoutTip);
        mViewTipLoading = findViewById(R.id.layoutLoading);
        mViewTipEmptyResult = findViewById(R.id.layoutResult);
        findViewById(R.id.select_rl).setVisibility(View.GONE);

        // 隐藏键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtils.closeInputMethod(QueryMoreContactActivity.this);
                // Returning false leaves the event unconsumed so the list still scrolls and
                // handles clicks after the keyboard closes.
                return false;
            }
        });

        // Inflated without a parent, so the 50dp footer height is converted to pixels and set
        // explicitly.
        mFoot = LayoutInflater.from(this).inflate(R.layout.list_load_more, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                PxUtils.dip2px(mContext, 50));
        mFoot.setLayoutParams(lp);

        // 监听滚动到底部
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Written by onScroll and read when scrolling settles to idle.
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mLastItemVisible && hasMore && !isLoading) {
                        pageNum++;
                        searchMore(etSearch.getText().toString(), System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last or second-to-last row counts as visible: with 20 items, first 12 and 7
                // visible gives 19 >= 19, true; first 11 gives 18, false.
                mLastItemVisible = (totalItemCount > 0)
                        && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        // Must run before etSearch.setText below, because etSearch is only assigned inside
        // initActionbar.
        initActionbar();
        initData();

        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
    }

    /**
     * NONE and HAS_RESULT only hide the container, leaving the loading and empty children as they
     * were.
     */
    private void setState(int state) {
        switch (state) {
            case STATE_NONE:
                mViewTip.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                mViewTip.setVisibility(View.VISIBLE);
                mViewTipLoading.setVisibility(View.VISIBLE);
                mViewTipEmptyResult.setVisibility(View.GONE);
                break;
            case STATE_HAS_RESULT:
                mViewTip.setVisibility(View.GONE);
                break;
            case STATE_NO_RESULT:
                mViewTip.setVisibility(View.VISIBLE);
                mViewTipLoading.setVisibility(View.GONE);
                mViewTipEmptyResult.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initActionbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        View actionBarQuery = View.inflate(mContext, R.layout.view_actionbar_query, null);
        tvCancel = (TextView) actionBarQuery.findViewById(R.id.tvCancle);
        etSearch = (EditText) actionBarQuery.findViewById(R.id.etSearch);
        mBtnBack = actionBarQuery.findViewById(R.id.layout_back);
        // MATCH_PARENT in both directions lets the custom search view fill the whole action bar.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(actionBarQuery, layout);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodUtils.closeInputMethod(QueryMoreContactActivity.this);

                // A cancel still reports RESULT_OK, with "cancel" instead of "data" to tell the
                // caller apart from a selection; the back button sets no result.
                Intent it = new Intent();
                it.putExtra("cancel", true);
                setResult(RESULT_OK, it);
                finish();
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The untrimmed text goes to search while the adapter gets the trimmed keyword for
                // matching.
                String keyword = etSearch.getText().toString();
                if (!TextUtils.isEmpty(keyword.trim())) {
                    pageNum = 1;// 重置页码
                    // Old rows are cleared and the list refreshed before the new search, so
                    // earlier results never mix with page 1.
                    mQueryData.clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setKeyWord(keyword.trim());
                    search(keyword, System.currentTimeMillis());
                } else {
                    pageNum = 1;
                    currentToken = 0;// 重置token
                    mQueryData.clear();
                    setState(STATE_NONE);
                    mAdapter.notifyDataSetChanged();
                    // Sent through the handler so the footer removal runs on the handler's thread.
                    handler.obtainMessage(FOOT_HIDE).sendToTarget();
                }

                // Every editor action is consumed, including those with blank input.
                return true;

            }
        });
    }

    private void initData() {

        mQueryData = new ArrayList<QueryModel>();
        mAdapter = new QueryAdapter(mContext, mQueryData);
        // Adding the footer before setAdapter and removing it right after lets later FOOT_SHOW
        // additions work on list versions that only accept footers before an adapter is set.
        mListView.addFooterView(mFoot);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mFoot);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes mQueryData directly; with no data the tap is
                // ignored.
                if (mQueryData.size() > 0) {
                    QueryModel model = mQueryData.get(position);
                    ContactsModel cm = model.convert2ContactsModel();
                    Intent intent = new Intent();
                    intent.putExtra("data", cm);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Maps query types to keys: 1 gives "mygroup", 0 gives "colleague", and 3 or any other value
     * gives "user".
     */
    private String getTypeKey(int type) {
        String key = "user";
        switch (type) {
            case 3:
                key = "user";
                break;
            case 1:
                key = "mygroup";
                break;
            case 0:
                key = "colleague";
                break;
            default:
                key = "user";
                break;
        }
        return key;
    }

    // 搜索功能
    private void search(String keyword, long token) {
    }

    // 分页查询功能
    private void searchMore(String keyword, long token) {
    }

}
