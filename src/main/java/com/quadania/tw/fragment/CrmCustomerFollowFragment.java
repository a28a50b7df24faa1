/*
 * Lists one customer's follow-up records in a pull-to-refresh list and lets the user create a new
 * one. The parent must pass the customer in through updateData; until then the new button does
 * nothing. A successful create comes back through onActivityResult and triggers an automatic
 * refresh. That refresh, or a pull, calls doHttpGetDynamic with offset 0, and an idle scroll near
 * the bottom passes the last record's offset. Here doHttpGetDynamic only ends the refresh
 * animation.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.crm.CrmFollowUpCreateActivity;
import com.quadania.tw.adapter.crm.FollowUpListAdapter;
import com.quadania.tw.model.crm.CustomerDetailModel;
import com.quadania.tw.model.crm.CustomerModel;
import com.quadania.tw.model.crm.FollowUpModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Description: 客户跟进tab
 */
public class CrmCustomerFollowFragment extends BaseFragment {

    /**
     * Request code for the create screen. onActivityResult matches it to decide whether to
     * refresh.
     */
    private static final int REQUEST_CREATED = 10001;
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;

    private PullRefreshLayout mPullRefreshLayout;
    private ListView mListView;

    private FollowUpListAdapter mAdapter;
    private List<FollowUpModel> mDataList;
    /**
     * Set only by updateData. newFollowCreate needs it non-null to build the create intent.
     */
    private CustomerDetailModel mDetailModel;

    private boolean isLoading;
    private boolean hasMore;
    private View mFoot;

    private String mUuid;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    // Detaching before attaching keeps a repeated FOOT_SHOW from adding the footer
                    // twice.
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

    public void updateData(CustomerDetailModel m) {
        this.mDetailModel = m;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_customer_follow, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Throws if the fragment was created without an argument bundle.
        mUuid = getArguments().getString("uuid");
        mAdapter = new FollowUpListAdapter(mContext);
        mAdapter.isFromCustomer(true);
        // Adding the footer around setAdapter makes the ListView wrap the adapter with footer
        // support, so the handler can attach and detach the footer afterwards.
        mListView.addFooterView(mFoot);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mFoot);
        mPullRefreshLayout.autoRefresh();
    }

    public void newFollowCreate() {
        if (mDetailModel != null) {
            Intent intent = new Intent(mContext, CrmFollowUpCreateActivity.class);
            // Only the customer's uuid and name go to the create screen, packed into a
            // CustomerModel under the "model" extra.
            CustomerModel model = new CustomerModel(mDetailModel.getUuid(), mDetailModel.getName());
            intent.putExtra("model", model);
            // The fragment's own startActivityForResult is used, so the result returns to this
            // fragment's onActivityResult.
            startActivityForResult(intent, REQUEST_CREATED);
        }
    }

    private void initView(View view) {
        mPullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.pullToRefreshView);
        mPullRefreshLayout.disableWhenHorizontalMove(true);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setEmptyView(view.findViewById(R.id.empty_hint));

        view.findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFollowCreate();
            }
        });

        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while mListView is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                doHttpGetDynamic(0);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mLastItemVisible && hasMore && !isLoading) {
                        int offset = 0;
                        if (mDataList != null && !mDataList.isEmpty()) {
                            // The int offset of the last loaded record is the paging cursor. A
                            // null or empty list keeps 0, which asks for the first page again.
                            offset = mDataList.get(mDataList.size() - 1).getOffset();
                        }
                        doHttpGetDynamic(offset);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 0, 8 visible, total 9 gives 8 >= 8, so having the next-to-last
                // row on screen already counts as the end.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        mFoot = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, null);
        // Set explicitly because inflating with a null parent loses the layout's root size; the
        // height is 50dp in pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50f));
        mFoot.setLayoutParams(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create, or any other request code, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATED) {
            //如果新增成功，重新刷新
            mPullRefreshLayout.autoRefresh();
        }
    }

    private void doHttpGetDynamic(int offset) {
        // Retracts the refresh header; the offset is not used here.
        mPullRefreshLayout.refreshComplete();
    }
}
