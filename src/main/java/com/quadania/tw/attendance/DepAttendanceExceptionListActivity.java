/*
 * Lists a department's abnormal attendance entries for one day with pull-to-refresh and
 * page-at-a-time loading. initView binds the views, the footer and the refresh handler before
 * initData reads the ids and business_time from the intent and asks for the first page.
 * Pull-to-refresh and the arrow buttons reset pageNum to 1 before requesting, while the scroll
 * listener raises it only when hasMore is true. The request method ends the refresh animation 300
 * ms after it is called.
 */
package com.quadania.tw.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.adapter.AttendanceExceptionAdapter;
import com.quadania.tw.model.attendance.AttendanceExceptionModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 部门异常考勤列表
 */
public class DepAttendanceExceptionListActivity extends BaseActionBarActivity  implements View.OnClickListener{
    private boolean hasMore = false;
    private int pageNum = 1;
    private int pageSize = 20;

    private PullRefreshLayout pullToRefresh;
    private ListView mListView;
    private AttendanceExceptionAdapter mAdapter;
    private List<AttendanceExceptionModel> mListData;
    private Calendar currentCalendar;

    private TextView year_month_tv;
    private ImageView left_img;
    private ImageView right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_attendance_exception_layout);
        getSupportActionBar().setTitle(R.string.subordinate_attendance_exception_list);
        initView();
        initData();
    }

    private String depUuid;
    private String companyUuid;
    private String businessTime;

    private void initData() {
        Intent intent = getIntent();
        depUuid = intent.getStringExtra("dep_uuid");
        companyUuid = intent.getStringExtra("com_uuid");
        businessTime = intent.getStringExtra("business_time");

        currentCalendar = Calendar.getInstance();
        // Without a business_time the screen shows today; with one, the calendar moves to the
        // parsed instant and the string is shown as given.
        if(!TextUtils.isEmpty(businessTime)){
            currentCalendar.setTimeInMillis(DateUtils.formatDateToLong2(businessTime));
            year_month_tv.setText(businessTime);
        }else {
            year_month_tv.setText(DateUtils.getFormatDateFromLong(currentCalendar.getTimeInMillis()));
        }
        getSubordinateAttendanceFromNet();
    }

    private View rootView;
    private void initView() {
        pullToRefresh = (PullRefreshLayout) findViewById(R.id.pullToRefresh);

        rootView = View.inflate(mContext, R.layout.list_load_more, null);
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                PxUtils.dip2px(mContext, 50));
        rootView.setLayoutParams(lp2);

        left_img = (ImageView) findViewById(R.id.left_img);
        right_img = (ImageView) findViewById(R.id.right_img);
        year_month_tv = (TextView) findViewById(R.id.year_month_tv);

        mListView = (ListView) findViewById(R.id.sub_list);
        mListData = new ArrayList<>();
        mAdapter = new AttendanceExceptionAdapter(mContext,mListData);
        // The footer is present while setAdapter runs so that older Android versions still accept
        // it when the handler adds it back later.
        mListView.addFooterView(rootView);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(rootView);
        mListView.setOnScrollListener(myOnScrollListener);
        right_img.setOnClickListener(this);
        left_img.setOnClickListener(this);

        // A pull starts again from page 1 instead of continuing from the current page.
        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                getSubordinateAttendanceFromNet();
            }
        });
    }

    private void getSubordinateAttendanceFromNet() {
        // new Handler() binds to the calling thread's looper, the main thread for these callers,
        // so refreshComplete runs on the UI thread 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.refreshComplete();
            }
        }, 300);
    }

    private static final int GROUP_FOOT_SHOW = 101;
    private static final int GROUP_FOOT_HIDE = 102;
    /**
     * SHOW removes before adding so the footer appears only once even if the message is sent
     * twice; HIDE just removes it.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GROUP_FOOT_SHOW:{
                    mListView.removeFooterView(rootView);
                    mListView.addFooterView(rootView);
                }
                break;
                case GROUP_FOOT_HIDE:{
                    mListView.removeFooterView(rootView);
                }
                break;
                default:
                    break;
            }
        }
    };

    private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
        //是否滑到底部
        boolean mLastItemVisible;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (mLastItemVisible) {
                    if ( hasMore) {
                        pageNum++;
                        getSubordinateAttendanceFromNet();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // True once the last visible position reaches the second-to-last item, e.g. 20 items
            // with first 12 and 7 visible gives 19 ≥ 19; the load itself waits until scrolling
            // stops.
            mLastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:{
                refreshByDateChange(-1);
            }
            break;
            case R.id.right_img:{
                refreshByDateChange(1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Moves first, then undoes the step when the new instant lies after now, comparing full
     * milliseconds rather than dates. If the stored time of day is 15:00 and the clock shows
     * 10:00, forward from yesterday gives today 15:00, which is after now, so it is reverted with
     * the toast; from today any forward step is reverted. Going back reloads unless the result is
     * still after now.
     */
    private void refreshByDateChange(int param){
        currentCalendar.add(Calendar.DAY_OF_MONTH,param);
        if(currentCalendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()){
            // stay on the last allowed day
            currentCalendar.add(Calendar.DAY_OF_MONTH,-param);
            ToastUtils.show(mContext, "已经是最后一天了", Toast.LENGTH_SHORT);
            return;
        }else{
            businessTime = DateUtils.getFormatDateFromLong(currentCalendar.getTimeInMillis());
            year_month_tv.setText(businessTime);
            pageNum = 1;
            getSubordinateAttendanceFromNet();
        }
    }
}
