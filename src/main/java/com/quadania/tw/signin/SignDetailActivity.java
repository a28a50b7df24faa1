/*
 * Shows a pull-to-refresh list of sign-in records whose kind is picked by the "type" extra, with
 * the title and empty-state text chosen per kind. onCreate reads the request params and terminal
 * id, builds the list and refresh header, and then registers two broadcast receivers that
 * onDestroy unregisters. Paging state lives in pageNum and hasMore. Pull-to-refresh and the
 * receivers reset pageNum to 1, scrolling to the end while hasMore is set advances it, and each
 * path calls getSaleDetailList, which closes the refresh header after 300 ms. Helpers read
 * not-yet-uploaded records of the same type from the local database and assign per-day header ids,
 * and tapping a row opens its detail screen.
 */
package com.quadania.tw.signin;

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
import android.widget.DatePicker;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.terminal.TerminalDynamicDetailActivity;
import com.quadania.tw.listener.MyClickListener;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.view.CustomDateDialog;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到详情
 */
public class SignDetailActivity extends BaseActionBarActivity {

    /**
     * Checked before scroll paging advances pageNum; it starts false.
     */
    private boolean hasMore = false;
    private PullRefreshLayout pullToRefresh;
    private EmptyHintView empty_hint;
    private ListView mListView;
    /**
     * mListData is the list object the adapter shares. mDBListData holds the last batch read from
     * the local database.
     */
    private List<LocationActionModel> mListData, mDBListData;
    private RequestParams mParams;
    private SignDetailAdapter mAdapter;
    private int mType;
    private int pageSize = 20;
    /**
     * The page number is 1-based and goes back to 1 on every refresh.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail_layout, true);
        // Defaults to 1 when absent, and any type without its own branch in initTitle gets the
        // generic sign list title.
        mType = getIntent().getIntExtra("type", 1);
        mParams = (RequestParams) getIntent().getSerializableExtra("params");
        String terminalId = getIntent().getStringExtra("terminalId");
        // The terminal id is added only when it is non-empty and params were passed, so it narrows
        // an existing request rather than creating one.
        if (!TextUtils.isEmpty(terminalId) && mParams != null) {
            mParams.put("terminalId", terminalId);
        }
        // initView must run before initTitle, because initTitle writes into empty_hint, which
        // initView looks up.
        initView();
        initTitle();
        getSaleDetailList();
        registerBroadcast();

        if (!TextUtils.isEmpty(mUserId)) {
            // mUserId comes from the base class. The helper is set up with this screen's type only
            // when a user id is present.
            SignInHelper.initSignInHelper(mContext, mUserId, mType);
        }
    }

    private void initTitle() {
        if (mType == 8) {
            setTitle(R.string.headquarters_inspector_detail_list);
            empty_hint.setData(1, R.string.no_data_headquarters_inspector);
        } else if (mType == 7) {
            setTitle(R.string.terminal_inspector_detail_list);
            empty_hint.setData(1, R.string.no_data_terminal_inspector);
        } else if (mType == 9) {
            setTitle(R.string.outdoor_report_detail);
            empty_hint.setData(1, R.string.no_data_outdoor_report);
        } else if (mType == 3) {
            setTitle(R.string.visit_detail);
            empty_hint.setData(1, R.string.no_data_visit);
        } else if (mType == 4) {
            setTitle(R.string.terminal_shop_tour_detail);
            empty_hint.setData(1, R.string.no_data_shop_tour);
        } else if (mType == 10000) {
            // Type 10000 takes its title from the "title" extra but reuses the shop-tour empty
            // text.
            setTitle(getIntent().getStringExtra("title"));
            empty_hint.setData(1, R.string.no_data_shop_tour);
        } else {
            setTitle(R.string.sign_list);
            empty_hint.setData(1, R.string.no_data_sign);
        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        rootView = View.inflate(mContext, R.layout.list_load_more, null);
        // The footer row is 50dp tall, converted to pixels for this device.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        rootView.setLayoutParams(layoutParams);

        empty_hint = (EmptyHintView) findViewById(R.id.empty_hint);

        pullToRefresh = (PullRefreshLayout) findViewById(R.id.pullToRefresh);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp10));

        mListData = new ArrayList<LocationActionModel>();
        mAdapter = new SignDetailAdapter(mContext, mListData, myOnItemClick);

        // 先加入footerview再setAdapter，随后移除
        mListView.addFooterView(rootView);
        mListView.setAdapter(mAdapter);

        // Removing the footer right after setAdapter keeps it hidden at first. Setting the adapter
        // while a footer is attached lets the handler's later addFooterView calls work on older
        // ListView versions, which reject footers added after setAdapter.
        mListView.removeFooterView(rootView);

        mListView.setOnScrollListener(myOnScrollListener);

        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list cannot scroll further up, so pulling in
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout pullToRefreshLayout) {
                // A refresh always restarts from the first page.
                pageNum = 1;
                getSaleDetailList();
            }
        });
    }

    private void registerBroadcast() {
        mContext.registerReceiver(mUploadReceiver, new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD));
        mContext.registerReceiver(mSyncReceiver, new IntentFilter(MyBroadcastIntent.BROADCAST_OFFLINE_SIGN_IN));
    }

    /**
     * Assigns group ids by calendar day in first-seen order and drops items already marked -1. For
     * three kept items on days A, B, A, the ids are 1, 2, 1. The passed list is cleared and
     * refilled, so the caller's own list object is changed and also returned.
     */
    private List<LocationActionModel> generateHeaderId(List<LocationActionModel> list) {
        // 记录当前请求的hearderId
        Map<String, Integer> mHeaderIdMap = new HashMap<String, Integer>();
        int mHeaderId = 1;
        List<LocationActionModel> hasHeaderIdList = new ArrayList<LocationActionModel>();

        for (LocationActionModel mGridItem : list) {
            if (mGridItem.getHeaderId() != -1) {
                long startTime;
                // 10位为秒级时间戳，转为毫秒
                if (String.valueOf(mGridItem.getStartTime()).length() == 10) {
                    // For example, 1234567890 becomes 1234567890000, while values of any other
                    // length, such as 13-digit milliseconds, pass through unchanged.
                    startTime = 1000L * mGridItem.getStartTime();
                } else {
                    startTime = mGridItem.getStartTime();
                }
                // time millis -> date
                String ymd = TimeUtils.genTimeData3(startTime, 0L);
                // The day string from TimeUtils.genTimeData3 is the grouping key. A day seen
                // before reuses its stored id instead of taking the next counter value.
                if (!mHeaderIdMap.containsKey(ymd)) {
                    mGridItem.setHeaderId(mHeaderId);
                    mHeaderIdMap.put(ymd, mHeaderId);
                    mHeaderId++;

                } else {
                    mGridItem.setHeaderId(mHeaderIdMap.get(ymd));
                }
                hasHeaderIdList.add(mGridItem);
            }
        }

        list.clear();
        list.addAll(hasHeaderIdList);
        return list;
    }

    private CustomDateDialog dialog;

    /**
     * dialog选择日期
     */
    private void pickDate(final int type) {

        // Fixed at 0, so the picker always opens on today's date from the current Calendar.
        long initDate = 0;// for init date

        Calendar c = Calendar.getInstance();
        if (initDate > 0) {
            c.setTimeInMillis(initDate);
        }

        final int initYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, which matches what DatePicker.init expects.
        final int initMonth = c.get(Calendar.MONTH);
        final int initDay = c.get(Calendar.DAY_OF_MONTH);

        dialog = new CustomDateDialog(mContext, new CustomDateDialog.ICustomDateListener() {

            @Override
            public void onCreate(DatePicker dp) {
                dp.init(initYear, initMonth, initDay, MyOnDateChangedListener);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSet(String date, int year, int month, int day) {
                // All-zero values from the dialog reload the list instead of querying a single
                // day.
                if (year == 0 && month == 0 && day == 0) {
                    getSaleDetailList();
                } else {

                    Calendar c = Calendar.getInstance();
                    // Keeps the current hour but zeroes the minutes and seconds, so the query time
                    // falls inside the chosen day.
                    c.set(year, month, day, c.get(Calendar.HOUR_OF_DAY), 0, 0);
                    long queryTime = c.getTimeInMillis();

                    searchDaySignInfo(queryTime);
                }
            }
        });
        Calendar calendar = Calendar.getInstance();
        calendar.set(initYear, initMonth, initDay);
        // The title is set before the dialog is shown, and MyOnDateChangedListener keeps it in
        // step as the user moves the picker.
        dialog.updateTitle(calendar.getTimeInMillis());
        dialog.show();
    }

    DatePicker.OnDateChangedListener MyOnDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            // Skips the title update when no dialog has been created.
            if (dialog != null) {
                dialog.updateTitle(c.getTimeInMillis());
            }
        }
    };

    /**
     * 未同步的数据
     */
    private List<LocationActionModel> getDataFromDB(boolean isfirst) {
        LocationDbHelper locationDbHelper = LocationDbHelper.getInstance(mContext);
        locationDbHelper.openDatabase();
        List<LocationModel> tempList = locationDbHelper.queryListNotUpload(mType);

        List<LocationActionModel> modelsNew = new ArrayList<LocationActionModel>();
        if (tempList != null) {
            LocationActionModel model;
            for (LocationModel m : tempList) {
                model = LocationModel.convertToLocationActionModel(m);
                if (isfirst) {
                    model.setHeaderId(-1);
                } else {
                    if (!TextUtils.isEmpty(model.getUpload())) {
                        if (model.getUpload().equals("F")) {
                            model.setHeaderId(-1);
                        } else {
                            model.setHeaderId(-2);
                        }
                    }
                }

                modelsNew.add(model);
            }
        }
        return modelsNew;
    }

    /**
     * 延时结束下拉刷新
     */
    private void getSaleDetailList() {
        // The Handler binds to the calling thread's looper, here the main thread, so
        // refreshComplete runs on the UI thread 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.refreshComplete();
            }
        }, 300);
    }

    private void showNetErrorPage() {
        // The error page appears only when nothing is listed, so rows already shown stay visible.
        // Its retry button runs getSaleDetailList again.
        if (mListData == null || mListData.size() == 0) {
            showNetErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSaleDetailList();
                }
            });
        }
    }

    private void searchDaySignInfo(long queryTime) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the two receivers that registerBroadcast added.
        if (mSyncReceiver != null) {
            unregisterReceiver(mSyncReceiver);
        }
        if (mUploadReceiver != null) {
            unregisterReceiver(mUploadReceiver);
        }
    }

    BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing type extra also defaults to 256, so such broadcasts also reload from
                // page 1.
                int type = intent.getIntExtra("type", 256);
                if (type == 256) {
                    pageNum = 1;
                    getSaleDetailList();
                }
            }
        }
    };

    /**
     * Appends the database rows after whatever is already listed, then refreshes the adapter. A
     * second call appends the same rows again.
     */
    private void getUnUploadData(boolean isFirst) {
        mDBListData = getDataFromDB(isFirst);
        if (mDBListData != null && mListData != null) {
            mListData.addAll(mDBListData);
            mAdapter.updateData(mListData);
        }
    }

    private void gotoDetailActivity(LocationActionModel model) {
        Intent intent = new Intent(this, TerminalDynamicDetailActivity.class);
        intent.putExtra("id", model.getUuid());
        // The type is sent as a string; for example, 7 becomes "7".
        intent.putExtra("type", mType + "");
        startActivity(intent);
    }

    MyClickListener myOnItemClick = new MyClickListener() {
        @Override
        public void onClick(Object data) {
            // The adapter is expected to pass the row's LocationActionModel as data, and any other
            // object would fail this cast.
            LocationActionModel model = (LocationActionModel) data;
            gotoDetailActivity(model);
        }
    };

    private View rootView;
    private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

        // Set by onScroll and read on the next idle state, so paging waits until the scroll has
        // stopped.
        boolean mLastItemVisible;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mLastItemVisible) {// 滚动到最后一个
                    if (hasMore) {
                        pageNum++;
                        getSaleDetailList();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last or next-to-last row is on screen. For example, first visible 10
            // with 8 visible out of 19 total gives 18 >= 18.
            this.mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    };

    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GROUP_FOOT_SHOW:
                    // Removing the footer first keeps it from being added twice when SHOW arrives
                    // repeatedly.
                    mListView.removeFooterView(rootView);
                    mListView.addFooterView(rootView);
                    break;

                case GROUP_FOOT_HIDE:
                    mListView.removeFooterView(rootView);
                    break;
            }
        }
    };

    private static final int GROUP_FOOT_SHOW = 101;
    private static final int GROUP_FOOT_HIDE = 102;

    BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String type = intent.getStringExtra("type");
            int result = intent.getIntExtra("result", 0);
            // Result 997 reloads from page 1 and 998 is ignored. For any other result, a
            // file-upload broadcast refreshes the list only when its type starts with the sign-in
            // file prefix.
            if (result == 997) {// 重新请求数据
                pageNum = 1;
                getSaleDetailList();
            } else if (998 == result) {
                // do nothing
            } else if (MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD.equals(intent.getAction())) {// 文件上传的广播

                if (!TextUtils.isEmpty(type)) {
                    if (type.startsWith(FindConstant.ASSOCIATED_FILE_SIGN_IN)) {
                        pullToRefresh.autoRefresh();// 刷新
                    }
                }
            }
        }
    };

}
