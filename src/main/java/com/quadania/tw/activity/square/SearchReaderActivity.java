/*
 * Search screen for the readers of a square. It builds a custom action bar with a search field and
 * a cancel button that closes the screen. A new search starts when the keyboard action fires on
 * the search field or when the list is pulled down. Loading more starts when scrolling stops near
 * the end while hasMore is true. Each of these calls getUserInfo, which shows the no-data view and
 * ends the pull-refresh. Tapping a listed reader opens that member's detail screen with the
 * reader's user id.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.adapter.SquareReadAdapter;
import com.quadania.tw.model.SquareParticipantsModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索活动阅读人
 * 
 * 
 */
public class SearchReaderActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private LayoutInflater inflater;
    private View mFootView;
    /**
     * Paging cursor; every new search and every pull-down resets it to the empty string so results
     * start from the top.
     */
    private String offset;
    /**
     * Starts true, so the first stop at the end of the list asks for more rather than dropping the
     * footer.
     */
    private boolean hasMore = true;
    private PullRefreshLayout pvSearchView;
    private TextView tvCancel;
    private LinearLayout llNoDataView;
    private TextView tvShowMsg;
    private List<SquareParticipantsModel> mListModels;
    private EditText etSearch;
    private View mBtnBack;
    /**
     * isReadLoadFirst marks a fresh search (keyboard action or pull-down); isReadLoadMore marks a
     * next-page request from scrolling.
     */
    private boolean isReadLoadFirst = false;
    private boolean isReadLoadMore = false;
    private SquareReadAdapter readAdapter;
    private String squareId;
    private LinearLayout llMainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_read);
        initActionbar();
        initView();
        initAction();
    }

    private void initActionbar() {
        ActionBar actionBar = getSupportActionBar();
        // The title is blanked and the home icon hidden so the custom search view fills the whole
        // action bar.
        actionBar.setTitle("");
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        View actionBarQuery = View.inflate(mContext, R.layout.collect_actionbar_query, null);
        tvCancel = (TextView) actionBarQuery.findViewById(R.id.tvCancle);
        etSearch = (EditText) actionBarQuery.findViewById(R.id.etSearch);
        // Focus starts in the search field so the user can type at once.
        etSearch.requestFocus();
        mBtnBack = actionBarQuery.findViewById(R.id.layout_back);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(actionBarQuery, layout);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back control in the inflated bar is hidden; the cancel text is the way out.
        mBtnBack.setVisibility(View.GONE);
    }

    private void initView() {
        Intent intent = getIntent();
        // squareId is only assigned when the extra is present and otherwise stays null.
        if (intent.hasExtra("squareId")) {
            squareId = intent.getStringExtra("squareId");
        }

        pvSearchView = (PullRefreshLayout) findViewById(R.id.pvSearchView);
        llNoDataView = (LinearLayout) findViewById(R.id.llNoDataView);
        tvShowMsg = (TextView) findViewById(R.id.tvShowMsg);
        llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
        mListModels = new ArrayList<SquareParticipantsModel>();
        mListView = (ListView) findViewById(R.id.listView);
        inflater = getLayoutInflater();
        mFootView = inflater.inflate(R.layout.list_load_more, null);
        // The footer height is 50 dp converted to pixels for this screen's density.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        mFootView.setLayoutParams(lp);
        readAdapter = new SquareReadAdapter(this, mListModels, true);
        mListView.setAdapter(readAdapter);
        // The result area starts hidden and stays hidden after getUserInfo, which shows the
        // no-data view instead.
        pvSearchView.setVisibility(View.GONE);
    }

    private void initAction() {
        mListView.setOnItemClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only once scrolling has stopped, so one fling triggers at most one request
                // instead of one per scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mLastItemVisible) {
                        if (hasMore) {
                            isReadLoadMore = true;
                            getUserInfo(false);
                        } else {
                            // With no more pages the load-more footer is taken off the list.
                            mListView.removeFooterView(mFootView);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True within one row of the end: first=10, visible=9, total=20 gives 19 >= 19, so
                // the flag is set; an empty list (total 0) never sets it.
                mLastItemVisible = (totalItemCount > 0)
                        && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        pvSearchView.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down starts a fresh search from the first page, the same as a keyboard
                // action in the search field.
                isReadLoadFirst = true;
                offset = "";
                getUserInfo(false);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action id and returns true, so the keyboard action is
                // consumed here.
                isReadLoadFirst = true;
                offset = "";
                getUserInfo(false);
                return true;
            }
        });

    }

    private void getUserInfo(boolean isShowDialog) {
        // The result list is hidden, the no-data view shown, and the pull spinner stopped,
        // whichever caller started the request.
        pvSearchView.setVisibility(View.GONE);
        llNoDataView.setVisibility(View.VISIBLE);
        pvSearchView.refreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's model supplies the user id, sent as the "id" extra to
        // MemberDetailActivity.
        SquareParticipantsModel model = (SquareParticipantsModel) parent.getAdapter().getItem(position);

        Intent i = new Intent();
        i.setClass(mContext, MemberDetailActivity.class);
        i.putExtra("id", model.getUserId());
        startActivity(i);

    }
}
