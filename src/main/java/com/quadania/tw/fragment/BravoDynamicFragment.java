/*
 * Shows a pull-to-refresh list of dynamic items for the company id passed in the arguments.
 * Pulling down, tapping the empty-state layout, or the activity being created resets the list to
 * page 1 and calls getDyanmicList. Scrolling to the end while hasMore is set moves on to the next
 * page. List content arrives through a broadcast receiver that is registered in onActivityCreated
 * and unregistered in onDestroy; it replaces the whole list, updates the page and hasMore, and
 * shows the load-more footer only when more pages exist.
 */
package com.quadania.tw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.bravo.BravoActivity;
import com.quadania.tw.adapter.bravo.BravoDynamicAdapter;
import com.quadania.tw.model.BravoDynamicModel;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 动态列表
 */
public class BravoDynamicFragment extends BaseFragment
{

    private View rootView;
    private PullRefreshLayout mListView;
    private LinearLayout layoutNoData;
    private View mFoot;
    private ListView mList;
    private BravoDynamicAdapter mDynamicAdapter;

    private static final int pageSize = 10;
    private ArrayList<BravoDynamicModel> mListDynamic;
    /**
     * Current page, counted from 1; reset to 1 on every refresh and raised by one for each
     * load-more.
     */
    private int mPage = 1;
    /**
     * Set only from broadcasts; decides both whether the footer stays and whether reaching the end
     * loads another page.
     */
    private boolean hasMore = false;
    private boolean isLoadMore = false;
    private boolean isLoadFirst = false;
    private boolean isReloadData = false;

    private TextView tvWarn;
    private String companyId;

    public BravoDynamicFragment()
    {
        LogUtils.d("BravoDynamicFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The arguments must be set and hold "companyId"; if getArguments returns null, this line
        // throws.
        companyId = getArguments().getString("companyId");
        LogUtils.d("BravoDynamicFragment" + "--------->" + "onCreate" + companyId);

        // Must run after super.onCreate, which fills mContext and mLoginModel; a null login model
        // makes initAdapter throw.
        initAdapter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_bravo_dynamic, container, false);
        layoutNoData = (LinearLayout) rootView.findViewById(R.id.layoutNoData);
        tvWarn = (TextView) rootView.findViewById(R.id.tvWarn);
        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onCreateView" + BravoActivity.mYear);
        mListView = (PullRefreshLayout) rootView.findViewById(R.id.listBravoDynamic);

        // Inflated with no parent, so the footer gets an explicit 50dp height through
        // AbsListView.LayoutParams.
        mFoot = LayoutInflater.from(mContext).inflate(R.layout.list_load_more, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                PxUtils.dip2px(mContext, 50));
        mFoot.setLayoutParams(lp);
        mList = (ListView) rootView.findViewById(R.id.listView);
        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        mList.addFooterView(mFoot);
        mList.setAdapter(mDynamicAdapter);
        mListView.setPtrHandler(new PtrDefaultHandler()
        {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // A pull marks the load as a first load and restarts from page 1.
                isLoadFirst = true;
                mPage = 1;
                getDyanmicList();
            }
        });
        mList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Acts only when scrolling stops with the end in view: if more pages exist it
                // requests the next one, otherwise it removes the load-more row.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    if (mLastItemVisible)
                    {
                        if (hasMore)
                        {
                            mPage = mPage + 1;
                            isLoadMore = true;
                            getDyanmicList();
                        } else
                        {
                            mList.removeFooterView(mFoot);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Treats the last two rows as the end. For example, 11 items (10 rows plus the
                // footer) with the first visible item at 3 and 7 visible gives 10 >= 10, which is
                // true. An empty list never counts as the end.
                mLastItemVisible = (totalItemCount > 0)
                        && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

            }

        });
        layoutNoData.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mList.removeFooterView(mFoot);
                mPage = 1;
                // autoRefresh runs 200 ms later on the main thread and triggers onRefreshBegin, so
                // the actual reload goes through the pull handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        mListView.autoRefresh();
                    }
                }, 200);

            }
        });
        layoutNoData.setVisibility(View.GONE);
        return rootView;
    }

    private void initAdapter()
    {
        mListDynamic = new ArrayList<BravoDynamicModel>();
        mDynamicAdapter = new BravoDynamicAdapter(mContext, mListDynamic, mLoginModel.getId(), mLoginModel.getId(),
                "global_dynamic", companyId, true);
    }

    private void getDyanmicList()
    {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onActivityCreated");
        // Same reset and delayed auto-refresh as the empty-state tap, so the first load starts
        // once the activity exists.
        mList.removeFooterView(mFoot);
        mPage = 1;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {

                mListView.autoRefresh();
            }
        }, 200);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

            }

        });

        // Paired with unregisterReceiver in onDestroy; that call throws for a receiver that was
        // never registered, so the two must stay matched.
        mContext.registerReceiver(reflushBravoDynamicList,
                new IntentFilter(MyBroadcastIntent.BROADCAST_BRAVO_DYNAMIC_REFLUSH));

    }

    BroadcastReceiver reflushBravoDynamicList = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The "broad_dynamic_list" extra tags the sender; "global_dynamic" matches the tag
            // given to the adapter in initAdapter.
            String userId = intent.getStringExtra("broad_dynamic_list");
            if ("global_dynamic".equals(userId))
            {
                // Page and hasMore keep their current values when the broadcast leaves these
                // extras out.
                mPage = intent.getIntExtra("pageNumber", mPage);
                hasMore = intent.getBooleanExtra("isHasMore", hasMore);
                ArrayList<BravoDynamicModel> listDyanmics = intent.getParcelableArrayListExtra("resultList");
                // Removing the footer before the conditional add means at most one copy is ever
                // attached.
                mList.removeFooterView(mFoot);

                if (hasMore)
                {
                    mList.addFooterView(mFoot);
                } else
                {
                    mList.removeFooterView(mFoot);
                }
                // The list is replaced, not appended to, so each broadcast must carry every row to
                // show and a non-null "resultList".
                mListDynamic.clear();
                mListDynamic.addAll(listDyanmics);
                mDynamicAdapter.notifyDataSetChanged();
            }
            //刷新数据
            else if ("BravoAward".equals(userId))
            {
                // Only resets to page 1 and reloads; the current rows stay until the next list
                // broadcast arrives.
                mPage = 1;
                getDyanmicList();
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onDestroy");
        mContext.unregisterReceiver(reflushBravoDynamicList);
    }

    /**
     * The remaining lifecycle overrides only log.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onPause");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onResume");
    }

    @Override
    public void onStart()
    {
        super.onStart();

        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onStart");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LogUtils.d("cq", "BravoDynamicFragment" + "--------->" + "onStop");
    }

}
