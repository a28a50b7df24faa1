/*
 * Search screen whose content depends on the "type" extra. Types 13, 7 and 12 each have a loader,
 * and 19 reuses the article loader; any other type only stops the refresh spinner. Every search
 * goes through the pull-refresh layout: searchByKeyWords stores the keyword and, 300 ms later,
 * calls autoRefresh. That fires onRefreshBegin, which clears shareOffset and calls doSearch, and
 * doSearch picks a loader by type. The loaders stop the spinner and redraw the adapter after a
 * further 300 ms. Scrolling to the end calls doSearch again while shareHasMore is true, and the
 * load-more footer is shown or removed through a main-thread Handler. Rows open a detail screen
 * chosen by theme type.
 */
package com.quadania.tw.activity.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.GroupShareAdapter;
import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ShareSearchActivity extends BaseActionBarActivity {
    private ListView mList;
    private PullRefreshLayout mListView;
    private List<SquareDetailModle> mListData;
    private GroupShareAdapter mShareAdapter;
    /**
     * Message codes the handler below uses to show or remove the load-more footer.
     */
    private static final int FOOT_SHOW = 100;
    private static final int FOOT_HIDE = 101;
    /**
     * null means the next load starts from the first page; keyboard searches and pull-downs reset
     * it to null.
     */
    private String shareOffset = null;
    /**
     * Starts false, so scrolling to the end loads nothing until a load reports more pages.
     */
    private boolean shareHasMore = false;
    private View mComFoot;

    private LinearLayout llCancel;
    private EditText etSearch;
    private TextView tvLabel;

    private String groupId;
    private final int pageSize = 20;
    private String mKeyword;
    private String mLabel;
    /**
     * Set when delete is pressed on an empty field; consumed in the same key event to clear the
     * label and keyword.
     */
    private boolean isDeleteClear = false;
    /**
     * String resource for the "nothing found" text, chosen in onCreate by query type: 13 share, 7
     * article, 6 activity.
     */
    private int emptyInt;
    private EmptyHintView emptyHintView;

    private boolean isShowEmptyView = true;
    /**
     * Read from the "type" extra with default 0; doSearch handles 13, 7, 12 and 19, and any other
     * value only stops the refresh spinner.
     */
    private int mQueryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search);
        mQueryType = getIntent().getIntExtra("type", 0);
        // Order matters: initActionbar creates etSearch and tvLabel, findViewById attaches a key
        // listener to etSearch, and initData writes into both views.
        initActionbar();
        findViewById();
        initData();
        // Type 13 loads at once whatever the keyword; other types search only when the caller
        // passed a keyword or a label.
        if (mQueryType == 13) {
            emptyInt = R.string.group_no_share;
            doGetShareTask();
        } else {
            if (mQueryType == 7) {
                emptyInt = R.string.no_article;
                isShowEmptyView = false;
                // The article type (7) shows rows without dividers between them or above the
                // footer.
                mList.setDividerHeight(0);
                mList.setFooterDividersEnabled(false);
            } else if (mQueryType == 6) {
                emptyInt = R.string.no_actieve;
                isShowEmptyView = false;
            }

            if (!TextUtils.isEmpty(mKeyword) || !TextUtils.isEmpty(mLabel)) {
                doSearch();
            }
        }
    }

    private void initActionbar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        View actionBarQuery = View.inflate(mContext, R.layout.collect_actionbar_query, null);
        llCancel = (LinearLayout) actionBarQuery.findViewById(R.id.layout_cancel);

        tvLabel = (TextView) actionBarQuery.findViewById(R.id.tvType);
        etSearch = (EditText) actionBarQuery.findViewById(R.id.etSearch);
        // Makes the keyboard's action key a search key, which fires the editor listener below.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(actionBarQuery, layout);
        llCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish so it does not stay up over the previous
                // screen.
                hidenKeyboard();
                finish();
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a new search from the first page with the field's
                // current text; returning false leaves the event to the field's default handling.
                String keyword = etSearch.getText().toString();
                shareOffset = null;
                searchByKeyWords(keyword);
                return false;
            }
        });
        actionBarQuery.findViewById(R.id.layout_back).setVisibility(View.GONE);
    }

    private void findViewById() {
        mListView = (PullRefreshLayout) findViewById(R.id.listTask);
        mList = (ListView) findViewById(R.id.listView);
        // The selector drawable replaces the list's default row highlight.
        mList.setSelector(R.drawable.tw_null);
        emptyHintView = (EmptyHintView) findViewById(R.id.empty_hint);

        mComFoot = View.inflate(mContext, R.layout.list_load_more, null);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        mComFoot.setLayoutParams(lp2);
        // The footer is added before setAdapter, which older platform versions require, and then
        // hidden until the handler shows it.
        mList.addFooterView(mComFoot);
        mList.setFooterDividersEnabled(false);
        mComFoot.setVisibility(View.GONE);
        mListData = new ArrayList<SquareDetailModle>();

        mShareAdapter = new GroupShareAdapter(ShareSearchActivity.this, mListData, 1, R.string.query_no_data);
        // The adapter's empty view is off at first; doSearch also turns it off before each load.
        mShareAdapter.setIsShowEmptyView(false);
        mList.setAdapter(mShareAdapter);
        mList.setOnScrollListener(myOnScrollListener);

        mListView.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh, whether pulled by hand or from autoRefresh, always restarts paging
                // before dispatching by type.
                shareOffset = null;
                doSearch();
            }
        });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps that come too fast after the previous one are ignored, so one tap cannot
                // open the detail screen twice.
                if (!Utils.isFastDoubleClick()) {
                    SquareDetailModle detailModle = (SquareDetailModle) parent.getAdapter().getItem(position);
                    if (detailModle != null) {
                        // FROM_WHERE is a static flag shared with the detail screens; this screen
                        // sets it to 3 before every launch.
                        FindConstant.FROM_WHERE = 3;
                        Intent intent = new Intent();
                        // A theme type outside the four known values opens no screen.
                        if ((detailModle.getThemeType() != null) && "ACTIVITY".equals(detailModle.getThemeType())) {
                            intent.setClass(mContext, SquareDetailActivity.class);
                        } else if ((detailModle.getThemeType() != null) && "ARTICLE".equals(detailModle.getThemeType())) {
                            // ARTICLE and ANNOUNMNT both open SquareDetailArticleActivity; the
                            // static IS_ANNOUNCEMENT flag, set just before launch, tells the two
                            // apart.
                            FindConstant.IS_ANNOUNCEMENT = false;
                            intent.setClass(mContext, SquareDetailArticleActivity.class);
                        } else if ((detailModle.getThemeType() != null) && "ANNOUNMNT".equals(detailModle.getThemeType())) {
                            FindConstant.IS_ANNOUNCEMENT = true;
                            intent.setClass(mContext, SquareDetailArticleActivity.class);
                        } else if ((detailModle.getThemeType() != null) && "SURVEY".equals(detailModle.getThemeType())) {
                            intent.setClass(mContext, VoteDisplayDetailActivity.class);
                        } else {
                            return;
                        }
                        // Every launched screen gets the same extras: the theme type, the row
                        // model, the group id from this screen's intent, and empty company, topic
                        // and menu values.
                        intent.putExtra("type", detailModle.getThemeType());
                        intent.putExtra("companyId", "");
                        intent.putExtra("topicName", "");
                        intent.putExtra("model", detailModle);
                        intent.putExtra("menuId", "");
                        intent.putExtra("groupId", groupId);
                        mContext.startActivity(intent);

                    }

                }
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to key-down of delete, so one press does not trigger twice on
                // key-up.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only delete on an already empty field clears the label; deleting characters
                    // from non-empty text leaves it alone.
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        isDeleteClear = true;
                    }
                    if (isDeleteClear) {
                        isDeleteClear = false;
                        mLabel = "";
                        tvLabel.setVisibility(View.GONE);
                        mKeyword = "";
                        etSearch.setText("");
                        // Clearing resets keyword and label, hides the label, and reruns the
                        // search with the empty keyword.
                        searchByKeyWords(mKeyword);
                    }
                }
                // Returning false lets the field still handle the delete key normally.
                return false;
            }
        });
    }

    private void initData() {
        groupId = getIntent().getStringExtra("groupId");
        mKeyword = getIntent().getStringExtra("keyword");
        mLabel = getIntent().getStringExtra("label");
        // The label chip text is set only when a label was passed.
        if (!TextUtils.isEmpty(mLabel)) {
            tvLabel.setText(mLabel);
        }

        if (!TextUtils.isEmpty(mKeyword)) {
            etSearch.setText(mKeyword);
            etSearch.setSelection(mKeyword.length());
        } else {
            // With no keyword the field gets focus and the keyboard is opened so the user can
            // type.
            showInputMethod();
        }
    }

    public void searchByKeyWords(String searchWords) {
        mKeyword = searchWords;
        // The keyword is stored at once, but the refresh starts 300 ms later through autoRefresh,
        // which calls onRefreshBegin and then doSearch.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.autoRefresh();
            }
        }, 300);
    }

    private void doSearch() {
        mShareAdapter.setIsShowEmptyView(false);
        if (mQueryType == 13) {
            doGetShareTask();
        } else if (mQueryType == 7) {
            doGetArticleTask();
        } else if (mQueryType == 12) {
            doGetAllGroupShare();
        } else if (mQueryType == 19) {
            doGetArticleTask();
        } else {
            // Types with no loader, including 0 and 6, just stop the refresh spinner.
            mListView.refreshComplete();
        }
    }

    public void doGetArticleTask() {

        // doGetArticleTask stops the spinner and redraws the adapter 300 ms after the call; the
        // other two loaders below do the same.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.refreshComplete();
                mShareAdapter.notifyDataSetChanged();

            }
        }, 300);
    }

    public void doGetShareTask() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.refreshComplete();
                mShareAdapter.notifyDataSetChanged();

            }
        }, 300);
    }

    public void doGetAllGroupShare() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.refreshComplete();
                mShareAdapter.notifyDataSetChanged();

            }
        }, 300);
    }

    private void showInputMethod() {
        etSearch.requestFocus();
        // Focus is taken now, but the keyboard request waits 600 ms instead of running during
        // onCreate.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
            }
        }, 600);

    }

    private void hidenKeyboard() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        // The field is made non-focusable after the keyboard is toggled off.
        etSearch.setFocusable(false);
    }

    /**
     * Created as a field with no Looper argument, so it is bound to the thread that builds the
     * activity, and footer changes run on that thread's queue.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FOOT_SHOW:
                mComFoot.setVisibility(View.VISIBLE);
                // Removing before adding keeps the footer on the list exactly once, however many
                // FOOT_SHOW messages arrive.
                mList.removeFooterView(mComFoot);
                mList.addFooterView(mComFoot);
                break;

            case FOOT_HIDE:
                mList.removeFooterView(mComFoot);
                break;
            default:
                break;
            }
        }

    };

    /**
     * Stops any running refresh, then posts FOOT_SHOW when more pages exist and FOOT_HIDE
     * otherwise.
     */
    private void checkMore() {
        if (mListView.isRefreshing()) {
            mListView.refreshComplete();
        }
        if (shareHasMore) {
            handler.obtainMessage(FOOT_SHOW).sendToTarget();
        } else {
            handler.obtainMessage(FOOT_HIDE).sendToTarget();
        }
    }

    private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
        boolean mLastItemVisible;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mLastItemVisible) {

                    // A load-more keeps the current shareOffset, unlike a refresh, so it continues
                    // from where the last page ended.
                    if (shareHasMore) {

                        doSearch();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True within one row of the end: first=10, visible=9, total=20 gives 19 >= 19; an
            // empty list never sets it.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    };

}
