/*
 * Shows a department's attendance ranking for a chosen month as a paged list with a "load more"
 * footer, in one of two modes: by days or by hours. The mode is held in mType, and it decides both
 * which fetch runs in refreshDataByNet and how the adapter formats rows. onClick switches the mode
 * or jumps back to the current month, and both paths end in refreshDataByNet. The scroll listener
 * asks for the next page when the list stops at its end while hasMore is set. The handler adds or
 * removes the footer view.
 */
package com.quadania.tw.attendance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.adapter.AttendanceRankAdapter;
import com.quadania.tw.model.attendance.AttendanceRankModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考勤排名
 *
 */
public class DepAttendanceRankActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Message codes for the handler. FOOT_SHOW re-attaches the footer at the end of the list and
     * FOOT_HIDE removes it.
     */
    private static final int FOOT_HIDE = 102;
    private static final int FOOT_SHOW = 101;

    private RelativeLayout calendar_container;
    private TextView calendar_title_tv, my_cug_off_date_tv, rank_type_tv;
    private ImageView month_img;//日历往上/下翻
    private ListView listView;
    private AttendanceRankAdapter mAdapter;
    private List<AttendanceRankModel> mListData;

    /**
     * Ranking modes held in mType. Each mode picks its fetch method and the adapter's hour flag.
     */
    private static final int RANK_DAYS = 0x1001;
    private static final int RANK_HOURS = 0x1002;
    private int mType = RANK_DAYS;

    /**
     * selectMonth uses Calendar.MONTH, which is zero-based, so January is 0.
     */
    private int selectYear;
    private int selectMonth;
    private String companyUuid, depUuid;

    private View rootView;
    /**
     * hasMore must be true for scroll paging to request the next page. pageNum starts at 1 and
     * goes back to 1 on a mode switch.
     */
    private boolean hasMore;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dep_attendance_rank_layout);
        // initMonthData runs last because it writes to views found in initView, and it also starts
        // the first fetch.
        initData();
        initView();
        initMonthData();
    }

    private void initView() {
        calendar_title_tv = (TextView) findViewById(R.id.calendar_title_tv);
        month_img = (ImageView) findViewById(R.id.month_img);
        my_cug_off_date_tv = (TextView) findViewById(R.id.my_cug_off_date_tv);
        rank_type_tv = (TextView) findViewById(R.id.rank_type_tv);

        // Hidden at first because the screen opens on the current month; setCalendarTitle shows it
        // once a different month is displayed.
        month_img.setVisibility(View.GONE);
        month_img.setOnClickListener(this);
        rank_type_tv.setOnClickListener(this);
        calendar_container = (RelativeLayout) findViewById(R.id.calendar_container);

        listView = (ListView) findViewById(R.id.listView);
        // The footer is a fixed 50dp row, added before setAdapter, which older ListView versions
        // require for footers.
        rootView = View.inflate(mContext, R.layout.list_load_more, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                PxUtils.dip2px(mContext, 50));
        rootView.setLayoutParams(lp);
        listView.addFooterView(rootView);

        mListData = new ArrayList<AttendanceRankModel>();
        mAdapter = new AttendanceRankAdapter(mContext, mListData, mUserId);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(myOnScrollListener);

        // mType is still RANK_DAYS at this point, so the days label and setIsHour(false) are what
        // apply on creation.
        if (mType == RANK_DAYS) {
            rank_type_tv.setText(R.string.rank_by_days);
            mAdapter.setIsHour(false);
        } else if (mType == RANK_HOURS) {
            rank_type_tv.setText(R.string.rank_by_hours);
            mAdapter.setIsHour(true);
        }
    }

    private void initData() {
        depUuid = getIntent().getStringExtra("dep_uuid");
        companyUuid = getIntent().getStringExtra("com_uuid");
        String title = getIntent().getStringExtra("dep_name");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        Calendar cal = Calendar.getInstance();
    }

    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        Calendar cal;
        switch (v.getId()) {
            // Resets the selection to the current year and month, updates the header and cut-off
            // text, and fetches again.
            case R.id.month_img:
                cal = Calendar.getInstance();
                selectYear = cal.get(Calendar.YEAR);
                selectMonth = cal.get(Calendar.MONTH);
                setCalendarTitle(cal);
                refreshDataByNet();
                break;
            case R.id.rank_type_tv:
                // Clearing the list and resetting to page 1 makes the new mode's results start
                // fresh instead of being appended to the old mode's rows.
                mListData.clear();
                pageNum = 1;

                // Toggles the mode. For example, RANK_DAYS becomes RANK_HOURS, the label shows the
                // by-hours text and the adapter is told to format hours.
                if (mType == RANK_DAYS) {
                    mType = RANK_HOURS;
                    rank_type_tv.setText(R.string.rank_by_hours);
                    mAdapter.setIsHour(true);
                } else {
                    mType = RANK_DAYS;
                    rank_type_tv.setText(R.string.rank_by_days);
                    mAdapter.setIsHour(false);
                }
                refreshDataByNet();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void initMonthData() {
        Calendar calendar = Calendar.getInstance();
        selectYear = calendar.get(Calendar.YEAR);
        selectMonth = calendar.get(Calendar.MONTH);

        //作为头部 -- 当前月份显示
        calendar_title_tv.setText(DateUtils.getYearAndMonthFromLong(calendar.getTimeInMillis()));
        // On the first load the cut-off date is today's date, formatted into the cug_off_date
        // string.
        my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(calendar.getTimeInMillis())));

        // Forces the days mode before the first fetch, which matches the label that initView set.
        mType = RANK_DAYS;
        refreshDataByNet();
    }

    /**
     * Writes the year-month header for cal and compares its year and month with now. For the
     * current month the back button is hidden and the cut-off is today. For any other month the
     * button is shown and the cut-off is that month's end from DateUtils.getCurrentMonthEnd.
     */
    private void setCalendarTitle(Calendar cal) {
        calendar_title_tv.setText(DateUtils.getYearAndMonthFromLong(cal.getTimeInMillis()));
        Calendar theCa = Calendar.getInstance();
        int curYear = theCa.get(Calendar.YEAR);
        int curMonth = theCa.get(Calendar.MONTH);

        if (curYear == cal.get(Calendar.YEAR) && curMonth == cal.get(Calendar.MONTH)) {
            month_img.setVisibility(View.GONE);
            my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(theCa.getTimeInMillis())));
        } else {
            month_img.setVisibility(View.VISIBLE);
            my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getCurrentMonthEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH))));
        }
    }

    /**
     * Sends the request to the fetch method for the current mode. Both the paging and the refresh
     * paths go through here.
     */
    private void refreshDataByNet() {
        if (mType == RANK_DAYS) {
            doGetRankByDay();
        } else if (mType == RANK_HOURS) {
            doGetRankByHours();
        }
    }

    private void doGetRankByDay() {
    }

    private void doGetRankByHours() {
    }

    private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
        boolean mLastItemVisible;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads a page only once scrolling has stopped, so a single fling gives at most one
            // pageNum increment and one fetch.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible && hasMore) {
                pageNum++;
                refreshDataByNet();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount includes the footer row, hence the minus one. For example, with
            // firstVisibleItem 10, visibleItemCount 9 and total 20, 19 >= 19 counts as the end.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
    };

    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    // Removing before adding keeps a single footer and moves it to the end of the
                    // list.
                    listView.removeFooterView(rootView);
                    listView.addFooterView(rootView);
                    break;
                case FOOT_HIDE:
                    listView.removeFooterView(rootView);
                    break;
            }
        }

        ;
    };

}
