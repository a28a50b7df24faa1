/*
 * Shows a customer's activity feed in a pull-to-refresh list with sticky headers, and opens a
 * detail screen when an entry is tapped. onCreateView runs initView before initData. initView
 * builds the list, its listeners and the footer. initData then reads the "uuid" argument, attaches
 * the adapter and starts an automatic refresh. That refresh, or a pull, calls doHttpGetDynamic
 * with offset 0. An idle scroll near the bottom passes the last item's create time instead. Here
 * doHttpGetDynamic only ends the refresh animation.
 */
package com.quadania.tw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.activity.crm.CrmContactsDetailActivity;
import com.quadania.tw.activity.crm.CrmFollowUpDetailActivity;
import com.quadania.tw.adapter.crm.CustomerDynamicListAdapter;
import com.quadania.tw.model.crm.CustomerDynamicModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Description: 客户动态tab
 */
public class CrmCustomerDynamicFragment extends BaseFragment {

    /**
     * Message codes for handler: FOOT_SHOW attaches the load-more footer and FOOT_HIDE detaches
     * it.
     */
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;

    private PullRefreshLayout mPullRefreshLayout;
    private StickyListHeadersListView mListView;

    private CustomerDynamicListAdapter mAdapter;
    private List<CustomerDynamicModel> mDataList;

    private boolean isLoading;
    private boolean hasMore;
    private View mFoot;

    private String mUuid;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    // Removing the footer first means a repeated FOOT_SHOW never leaves two copies
                    // attached.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_customer_dynamic, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Needs an argument bundle; if the fragment has no arguments, getArguments() returns null
        // and this line throws.
        mUuid = getArguments().getString("uuid");
        mAdapter = new CustomerDynamicListAdapter(mContext);
        // Adding the footer before setAdapter and removing it right after makes the list wrap the
        // adapter with footer support, so the handler can attach the footer later. Older ListView
        // versions reject addFooterView after setAdapter. mFoot already exists here because
        // initView ran first.
        mListView.addFooterView(mFoot);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(mFoot);
        mPullRefreshLayout.autoRefresh();
    }

    private void initView(View view) {
        mPullRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.pullToRefreshView);
        mPullRefreshLayout.disableWhenHorizontalMove(true);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.sticky_list);
        mListView.setEmptyView(view.findViewById(R.id.empty_hint));

        mPullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView rather than content, so a pull only starts while the list is
                // scrolled to its top.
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
                    // All three must hold to request the next page: the last rows are visible,
                    // hasMore is true and isLoading is false.
                    if (mLastItemVisible && hasMore && !isLoading) {
                        long offset = 0;
                        if (mDataList != null && !mDataList.isEmpty()) {
                            // The last entry's create time is the paging cursor. With a null or
                            // empty list the offset stays 0, the same value a full refresh uses.
                            offset = mDataList.get(mDataList.size() - 1).getCreateTime();
                        }
                        doHttpGetDynamic(offset);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last or second-to-last row is on screen, and totalItemCount
                // includes header and footer rows. Example: first 10, 9 visible, total 20 gives 19
                // >= 19, so it is true.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerDynamicModel model = mAdapter.getItem(position);
                // Entries with big type 1 open the contact detail, unless the dynamic type is 3.
                // Entries with big type 2 open the follow-up detail, unless the dynamic type is
                // 25. Every other tap leaves intent null and does nothing. The business id is sent
                // as the extra.
                Intent intent = null;

                //跳转至联系人
                if (1 == model.getDynamicBigType() && 3 != model.getDynamicType()) {
                    intent = new Intent(mContext, CrmContactsDetailActivity.class);
                    intent.putExtra("contactId", model.getBusinessId());
                }

                //跳转至交往动态
                else if (2 == model.getDynamicBigType() && 25 != model.getDynamicType()) {
                    intent = new Intent(mContext, CrmFollowUpDetailActivity.class);
                    intent.putExtra("customerFollowId", model.getBusinessId());
                }

                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        });

        // Inflating with a null parent drops the layout's root size. The explicit AbsListView
        // params give the footer full width and a 50dp height, converted to pixels for the device.
        mFoot = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50f));
        mFoot.setLayoutParams(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void doHttpGetDynamic(final long offset) {
        // Retracts the refresh header; the offset argument is not used here.
        mPullRefreshLayout.refreshComplete();
    }
}
