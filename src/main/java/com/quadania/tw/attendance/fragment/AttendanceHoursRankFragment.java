/*
 * Shows a department's ranking by attendance hours together with the signed-in user's
 * work-duration summary for a month. onCreate reads the department and company ids from the
 * arguments. After the view is created, initData records the current year and month, sets the
 * title and cutoff labels, attaches an AttendanceRankAdapter over an empty list, and calls
 * doGetMyWorkDuration then doGetRankByHours. refreshDataChange changes the selected period,
 * updates the list's cutoff label, resets paging and repeats those calls. updateView shows the
 * workday count, the total hours and the daily average, using calculateHourAndMinute to turn
 * decimal hours into hours and minutes.
 */
package com.quadania.tw.attendance.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.tw.attendance.adapter.AttendanceRankAdapter;
import com.quadania.tw.fragment.BaseFragment;
import com.quadania.tw.model.attendance.AttendanceRankModel;
import com.quadania.tw.model.attendance.DepAttendanceSummaryModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceHoursRankFragment extends BaseFragment {
	
	private LinearLayout my_summary_ll;
	private TextView my_days_rank_tv;
	private TextView my_cug_off_date_tv;
	private TextView work_days_tv;
	private TextView normal_work_days_tv;
	private TextView normal_tv;
	private TextView exception_tv;
	private TextView exception_left_tv;
	private RelativeLayout list_header_rel;
	private TextView days_rank_tv;
	private TextView cug_off_date;
	private ListView listView;
	private View rootView;
	private String depUuid;
	private String companyUuid;
	private List<AttendanceRankModel> mListData;
	private AttendanceRankAdapter mAdapter;
	private int selectYear;
	private int selectMonth;
	private int currentYear;
	private int currentMonth;
	private int pageNum = 1;
	private boolean hasMore;
	private static final int FOOT_SHOW = 101;
	private static final int FOOT_HIDE = 102;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			depUuid = b.getString("dep_uuid");
			companyUuid = b.getString("com_uuid");
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_days_rank_layout, container, false);
		initView(rootView);
		return rootView;
	}
	
	private void initView(final View rootView) {
		
	}
	
	private void initData() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January is 0 in both month fields.
		selectMonth = currentMonth = calendar.get(Calendar.MONTH);
		selectYear = currentYear = calendar.get(Calendar.YEAR);
		if (mLoginModel != null) {
			my_days_rank_tv.setText(mLoginModel.getName() + getString(R.string.current_month_attendance_summary));
		}
		days_rank_tv.setText(R.string.dep_attendance_hours_rank);
		my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(calendar.getTimeInMillis())));
		cug_off_date.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(calendar.getTimeInMillis())));
		mListData = new ArrayList<AttendanceRankModel>();
		mAdapter = new AttendanceRankAdapter(mContext, mListData, mUserId);
		listView.setAdapter(mAdapter);
		doGetMyWorkDuration();
		doGetRankByHours();
	}
	
	private void doGetMyWorkDuration() {
	}
	
	private void doGetRankByHours() {
	}
	
	private void updateView(DepAttendanceSummaryModel model) {
		// A null model hides the whole summary block.
		if (model != null) {
			my_summary_ll.setVisibility(View.VISIBLE);
			work_days_tv.setText(model.getWorkDayNum() + "天");
			String averageHour;
			// An exact zero prints as "0.0" and shows "0小时" without conversion.
			if (String.valueOf(model.getTotalWorkDuration()).equals("0.0")) {
				averageHour = "0小时";
			} else {
				// Two decimals is the form calculateHourAndMinute reads, where the digits after
				// the dot are hundredths of an hour.
				averageHour = String.format("%.2f", model.getTotalWorkDuration());
				averageHour = calculateHourAndMinute(averageHour);
			}
			normal_work_days_tv.setText(averageHour);
			// With positive total hours but zero workdays, exception_tv keeps whatever text it
			// already had.
			if (model.getTotalWorkDuration() > 0) {
				if (model.getWorkDayNum() > 0) {
					// For example, 17.5 hours over 2 days gives "8.75", which is shown as 8小时45分.
					averageHour = String.format("%.2f", model.getTotalWorkDuration() / model.getWorkDayNum());
					exception_tv.setText(calculateHourAndMinute(averageHour));
				}
			} else {
				// A total of zero or less shows a zero-minute average.
				exception_tv.setText("0分");
			}
		} else {
			my_summary_ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * isYear wins when both flags are set, and with neither flag both year and month take number.
	 * Only the list's cutoff label changes here: today for the month recorded in initData, and
	 * otherwise the selected month's end.
	 */
	public void refreshDataChange(boolean isYear, boolean isMonth, int number) {
		if (isYear) {
			selectYear = number;
		} else if (isMonth) {
			selectMonth = number;
		} else {
			selectYear = selectMonth = number;
		}
		if (currentYear == selectYear && currentMonth == selectMonth) {
			cug_off_date.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(System.currentTimeMillis())));
		} else {
			cug_off_date.setText(String.format(getString(R.string.cug_off_date), DateUtils.getCurrentMonthEnd(selectYear, selectMonth)));
		}
		// Paging restarts at the first page for the new period.
		pageNum = 1;
		doGetMyWorkDuration();
		doGetRankByHours();
	}
	
	/**
	 * onScroll marks when the last item is within one of view. When scrolling stops there and
	 * hasMore is true, the page advances and doGetRankByHours runs again.
	 */
	private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
		
		boolean mLastItemVisible;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (mLastItemVisible) {
					if (hasMore) {
						pageNum++;
						doGetRankByHours();
					}
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With 20 items, first visible 12 and 7 visible, 19 >= 19 counts as the end; an empty
			// list never does.
			mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		}
	};
	
	/**
	 * Runs on the thread that constructs the fragment. FOOT_SHOW removes the footer before adding
	 * it, so the footer is never added twice.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FOOT_SHOW:
				listView.removeFooterView(rootView);
				listView.addFooterView(rootView);
				break;
			case FOOT_HIDE:
				listView.removeFooterView(rootView);
				break;
			}
		}
	};
	
	// turns a "%.2f" hour value into an hours-and-minutes text
	private String calculateHourAndMinute(String averageHour) {
		// Treats the digits after the dot as hundredths of an hour. "8.75" gives 8小时 plus 75 * 60
		// / 100 = 45分, "0.50" drops the zero hour and gives 30分, and "3.00" gives only 3小时. A
		// string without a dot is shown as whole hours.
		String showStr = "";
		if (!averageHour.contains(".")) {
			showStr = averageHour + "小时";
		} else {
			int hour = Integer.parseInt(averageHour.substring(0, averageHour.indexOf(".")));
			if (hour > 0) {
				showStr = hour + "小时";
			}
			int minute = Integer.parseInt(averageHour.substring(averageHour.indexOf(".") + 1));
			if (minute > 0) {
				// Integer division truncates: "1.33" gives 33 * 60 / 100 = 19 minutes.
				showStr += minute * 60 / 100 + "分";
			}
		}
		// "0.00" returns an empty string, because both parts are zero.
		return showStr;
	}
	
}
