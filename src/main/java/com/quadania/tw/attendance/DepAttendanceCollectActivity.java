/*
 * Shows one department's attendance summary for a chosen day and routes to three follow-up
 * screens. onCreate binds views in initView before initData runs, because initData goes on to
 * write the header text and the today button. The selected instant lives in selectTime;
 * refreshOffsetMonthChange updates it, the header and the summary request together. Clicks that
 * open the exception or detail list pass selectTime on as a formatted business_time, while the
 * rank screen gets the department name instead of a date.
 */
package com.quadania.tw.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.attendance.DepAttendanceSummary2Model;
import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 集团日历考勤汇总
 */
public class DepAttendanceCollectActivity extends BaseActionBarActivity implements View.OnClickListener{
    private RelativeLayout calendar_container;
    private TextView calendar_title_tv;

    private TextView dep_people_number_tv;
    private TextView number_of_times_tv;
    private TextView exception_tv;

    private ImageView today_img;

    private LinearLayout exception_ll;
    private LinearLayout see_detail_ll;
    private LinearLayout month_rank_ll;

    private String depUuid;
    private String companyUuid;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dep_attendace_collect_layout);
        initView();
        initData();
    }

    private void initData() {
        // Missing extras leave the ids null; the title is replaced only when dep_name is
        // non-empty, otherwise the existing title stays.
        depUuid = getIntent().getStringExtra("dep_uuid");
        companyUuid = getIntent().getStringExtra("com_uuid");
        title = getIntent().getStringExtra("dep_name");
        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        Calendar cal =  Calendar.getInstance();
        selectTime = cal.getTimeInMillis();
        refreshOffsetMonthChange(cal);
    }

    private void initView() {
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp60));

        calendar_container = (RelativeLayout) findViewById(R.id.calendar_container);

        calendar_title_tv = (TextView) findViewById(R.id.calendar_title_tv);
        today_img = (ImageView) findViewById(R.id.today_img);
        today_img.setOnClickListener(this);

        dep_people_number_tv = (TextView) findViewById(R.id.dep_people_number_tv);
        number_of_times_tv = (TextView) findViewById(R.id.number_of_times_tv);
        exception_tv = (TextView) findViewById(R.id.exception_tv);

        exception_ll = (LinearLayout) findViewById(R.id.exception_ll);
        see_detail_ll = (LinearLayout) findViewById(R.id.see_detail_ll);
        month_rank_ll = (LinearLayout) findViewById(R.id.month_rank_ll);

        exception_ll.setOnClickListener(this);
        see_detail_ll.setOnClickListener(this);
        month_rank_ll.setOnClickListener(this);
    }

    /**
     * Milliseconds of the selected day, written by refreshOffsetMonthChange and read by the click
     * handlers, which format it into business_time.
     */
    private long selectTime;
    /**
     * A null model shows the no-data string in all three counters. The exception count turns red
     * only when above zero, e.g. 3 shows "3人" in red while 0 shows the no-exception message in
     * black; each branch sets the color because the same view is reused across date changes.
     */
    private void updateView(DepAttendanceSummary2Model model) {
        if(model != null){
            dep_people_number_tv.setText(model.getShouldAttendanceNum()+"人");
            number_of_times_tv.setText(model.getNormalAttendanceNum()+"人");

            if(model.getAbnormalAttendanceNum() > 0) {
                exception_tv.setText(model.getAbnormalAttendanceNum()+"人");
                exception_tv.setTextColor(getResources().getColor(R.color.tw_red));
            }else {
                exception_tv.setText("无异常考勤");
                exception_tv.setTextColor(getResources().getColor(R.color.tw_black));
            }
        }else {
            dep_people_number_tv.setText(R.string.bravo_no_dynamic);
            number_of_times_tv.setText(R.string.bravo_no_dynamic);
            exception_tv.setText(R.string.bravo_no_dynamic);
            exception_tv.setTextColor(getResources().getColor(R.color.tw_black));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today_img:
                Calendar calendar = new GregorianCalendar();
                // Jumps back to the current moment; setCalendarTitle then hides this button
                // because the shown date is today.
                refreshOffsetMonthChange(Calendar.getInstance());
                break;
            case R.id.exception_ll:
                Intent subordinateAttendanceException = new Intent(DepAttendanceCollectActivity.this,DepAttendanceExceptionListActivity.class);
                subordinateAttendanceException.putExtra("dep_uuid", depUuid);
                subordinateAttendanceException.putExtra("com_uuid", companyUuid);
                // The list screens receive the selected day as a formatted date string, not as
                // milliseconds.
                subordinateAttendanceException.putExtra("business_time", DateUtils.getFormatDateFromLong(selectTime));
                startActivity(subordinateAttendanceException);
                break;
            case R.id.see_detail_ll:
                Intent subordinateAttendanceDetail = new Intent(DepAttendanceCollectActivity.this,DepAttendanceDetailActivity.class);
                subordinateAttendanceDetail.putExtra("dep_uuid", depUuid);
                subordinateAttendanceDetail.putExtra("com_uuid", companyUuid);
                subordinateAttendanceDetail.putExtra("business_time", DateUtils.getFormatDateFromLong(selectTime));
                startActivity(subordinateAttendanceDetail);
                break;
            case R.id.month_rank_ll:
                Intent subordinateAttendanceRank = new Intent(DepAttendanceCollectActivity.this,DepAttendanceRankActivity.class);
                subordinateAttendanceRank.putExtra("dep_uuid", depUuid);
                subordinateAttendanceRank.putExtra("com_uuid", companyUuid);
                subordinateAttendanceRank.putExtra("dep_name", title);
                startActivity(subordinateAttendanceRank);
                break;
            default:
                break;
        }
    }

    /**
     * selectTime is written first so the header, the summary request and any later click all use
     * the new day.
     */
    private void refreshOffsetMonthChange(Calendar cal) {
        selectTime = cal.getTimeInMillis();
        setCalendarTitle(cal);
        doGetOrgAttendanceSummary(selectTime);
    }

    private void doGetOrgAttendanceSummary(long selectTime) {
    }


    /**
     * The header shows only year and month, while the today button compares year, month and day
     * field by field, so the time of day is ignored; e.g. the same day number in a different month
     * still shows the button.
     */
    private void setCalendarTitle(Calendar calendar) {
        calendar_title_tv.setText(DateUtils.getYearAndMonthFromLong(calendar.getTimeInMillis()));

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        if(currentYear == calendar.get(Calendar.YEAR) && currentMonth == calendar.get(Calendar.MONTH) && currentDay == calendar.get(Calendar.DAY_OF_MONTH)) {
            today_img.setVisibility(View.GONE);
        }else {
            today_img.setVisibility(View.VISIBLE);
        }
    }
}
