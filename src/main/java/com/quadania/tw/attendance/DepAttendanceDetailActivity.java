/*
 * Lists subordinates' attendance records for one day in a sticky-header list grouped by person and
 * shift. initView must run before initData, because initData writes the date into year_month_tv,
 * parses business_time into currentCalendar and asks for page one. analyzeData flattens each
 * person's record list and sets header and footer flags that mark group edges before appending to
 * mListData. The scroll listener asks for the next page when the list stops at its end and hasMore
 * is true; the arrow buttons move the day and reset pageNum to 1.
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
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.attendance.AttendanceDetailModel;
import com.quadania.tw.model.attendance.DepAttendanceListModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 部门下属考勤列表
 */
public class DepAttendanceDetailActivity extends BaseActionBarActivity implements View.OnClickListener{
    /**
     * Starts false, so scrolling requests further pages only after it has been set true.
     */
    private boolean hasMore = false;
    private int pageNum = 1;

    private StickyListHeadersListView mListView;
    private AttendanceDetailAdapter mAdapter;
    private List<AttendanceDetailModel> mListData;
    private Calendar currentCalendar;

    private TextView year_month_tv;
    private ImageView left_img;
    private ImageView right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail_layout);
        getSupportActionBar().setTitle(R.string.subordinate_attendance_list);
        initView();
        initData();
    }

    private String depUuid;
    private String companyUuid;
    private String businessTime;
    private boolean isException;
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
        findViewById(R.id.dep_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.pullToRefresh).setVisibility(View.GONE);
        rootView = View.inflate(mContext, R.layout.list_load_more, null);
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                PxUtils.dip2px(mContext, 50));
        rootView.setLayoutParams(lp2);

        left_img = (ImageView) findViewById(R.id.left_img);
        right_img = (ImageView) findViewById(R.id.right_img);
        year_month_tv = (TextView) findViewById(R.id.year_month_tv);

        mListView = (StickyListHeadersListView)findViewById(R.id.dep_sticky_list);
        mListData = new ArrayList<>();
        mAdapter = new AttendanceDetailAdapter(mContext,mListData, 2,0);
        // Adding the footer before setAdapter and removing it at once lets the handler add it
        // again later; on older Android versions a list accepts footers after setAdapter only if
        // one was present when the adapter was set.
        mListView.addFooterView(rootView);
        mListView.setAdapter(mAdapter);
        mListView.removeFooterView(rootView);
        mListView.setOnScrollListener(myOnScrollListener);

        right_img.setOnClickListener(this);
        left_img.setOnClickListener(this);

    }

    private void getSubordinateAttendanceFromNet() {
    }

    private void analyzeData(List<DepAttendanceListModel> list) {
        List<AttendanceDetailModel> tempModels = new ArrayList<>();
        // Each record is stamped with its owner's user id and name so the grouping pass can tell
        // people apart; a person whose record list is null adds nothing.
        if (list != null && list.size() > 0) {
            for (DepAttendanceListModel listModel : list) {
                if(listModel.getResultList() != null ){
                    for (AttendanceDetailModel model : listModel.getResultList()) {
                        model.setId(listModel.getUserId());
                        model.setName(listModel.getUserName());
                        tempModels.add(model);
                    }
                }
            }

        }

        // A record opens a group when it is first or its user or shift differs from the previous
        // record, and the previous record then gets a footer. E.g. A/s1, A/s1, A/s2, B/s2 ends
        // with headers on records 0, 2 and 3 and footers on 1 and 2; record 1 first gets both
        // flags 0, then footer 1 when record 2 starts a new shift, and the last record's footer is
        // not touched.
        if (tempModels != null && tempModels.size() > 0) {
            String shiftId = "";  //记录上一个的shiftId
            String userId = "";
            for (int i = 0; i < tempModels.size(); i++) {
                AttendanceDetailModel model = tempModels.get(i);
                if (i == 0) {
                    model.setShowHeader(1);
                } else if (!TextUtils.isEmpty(userId) && userId.equals(model.getId())) {
                    if(shiftId.equals(model.getShiftId())) {
                        model.setShowHeader(0);
                        model.setShowFooter(0);
                    }else{
                        tempModels.get(i - 1).setShowFooter(1);
                        model.setShowHeader(1);
                    }
                } else {
                    tempModels.get(i - 1).setShowFooter(1);
                    model.setShowHeader(1);
                }
                shiftId = model.getShiftId();
                userId = model.getId();
            }
            // Appends rather than replaces, so each page adds after the ones already shown.
            mListData.addAll(tempModels);
        }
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
            // with first 12 and 7 visible gives 12 + 7 = 19 ≥ 19. Loading waits for
            // SCROLL_STATE_IDLE, so a page is requested only when a scroll comes to rest.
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
     * Going back steps first and checks after; going forward checks first. Dates are compared as
     * formatted strings, so time of day is ignored. From today, right shows the toast and stays;
     * left moves to yesterday and reloads; from yesterday, right returns to today and reloads.
     */
    private void refreshByDateChange(int param){
        if(param < 0) {
            currentCalendar.add(Calendar.DAY_OF_MONTH,param);
        }

        if(DateUtils.getFormatDateFromLong(currentCalendar.getTimeInMillis()).equals(DateUtils.getFormatDateFromLong(Calendar.getInstance().getTimeInMillis()))) {
            ToastUtils.show(mContext, "已经是最后一天了", Toast.LENGTH_SHORT);
        }else{
            if(param > 0) {
                currentCalendar.add(Calendar.DAY_OF_MONTH,param);
            }
            businessTime = DateUtils.getFormatDateFromLong(currentCalendar.getTimeInMillis());
            year_month_tv.setText(businessTime);
            pageNum = 1;
            getSubordinateAttendanceFromNet();
        }
    }
}
