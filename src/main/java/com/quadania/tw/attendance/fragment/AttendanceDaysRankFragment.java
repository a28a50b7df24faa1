/*
 * Shows a department's ranking by attendance days together with the signed-in user's attendance
 * summary for a month. onCreate reads the department and company ids from the arguments. After the
 * view is created, initData records the current year and month, fills the title and cutoff-date
 * labels, attaches an AttendanceRankAdapter over an empty list, and calls doGetMyWorkDay then
 * doGetRankByDay. refreshDataChange lets the host switch the year or month, moves the cutoff
 * labels to today or to the month's end, resets paging and makes the same two calls. updateView
 * fills the summary from a DepAttendanceSummaryModel, while a scroll listener and a handler drive
 * paging and a list footer.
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

import com.quadania.component.span.SpanBuilder;
import com.quadania.tw.attendance.adapter.AttendanceRankAdapter;
import com.quadania.tw.fragment.BaseFragment;
import com.quadania.tw.model.attendance.AttendanceRankModel;
import com.quadania.tw.model.attendance.DepAttendanceSummaryModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceDaysRankFragment extends BaseFragment {
	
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
	/**
	 * The selected pair is the month being viewed, and the current pair is fixed in initData and
	 * only compared against. Months use Calendar.MONTH numbering, where January is 0.
	 */
	private int selectYear;
	private int selectMonth;
	private int currentYear;
	private int currentMonth;
	/**
	 * Page used by doGetRankByDay: reset to 1 on every refresh, and advanced by the scroll
	 * listener only while hasMore is true.
	 */
	private int pageNum = 1;
	private boolean hasMore;
	private static final int FOOT_SHOW = 101;
	private static final int FOOT_HIDE = 102;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, both ids stay null.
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
		selectYear = currentYear = calendar.get(Calendar.YEAR);
		selectMonth = currentMonth = calendar.get(Calendar.MONTH);
		if (mLoginModel != null) {
			my_days_rank_tv.setText(mLoginModel.getName() + getString(R.string.current_month_attendance_summary));
		}
		// Both cutoff labels start at today's date, matching the current month that is selected by
		// default.
		my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(calendar.getTimeInMillis())));
		days_rank_tv.setText(R.string.dep_attendance_normal_days_rank);
		cug_off_date.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(calendar.getTimeInMillis())));
		mListData = new ArrayList<AttendanceRankModel>();
		mAdapter = new AttendanceRankAdapter(mContext, mListData, mUserId);
		listView.setAdapter(mAdapter);
		doGetMyWorkDay();
		doGetRankByDay();
	}
	
	private void doGetMyWorkDay() {
	}
	
	private void doGetRankByDay() {
	}
	
	/**
	 * A null model hides the whole summary block.
	 */
	private void updateView(DepAttendanceSummaryModel model) {
		if (model != null) {
			my_summary_ll.setVisibility(View.VISIBLE);
			work_days_tv.setText("" + model.getShouldWork());
			normal_work_days_tv.setText("" + model.getNormalWork());
			// Each nonzero count adds its label, the count and 人, with one space between parts;
			// for example, late 2 and missing card 1 give "迟到2人 缺卡1人".
			String exceptionStr = "";
			if (model.getLate() != 0) {
				exceptionStr += "迟到" + model.getLate() + "人";
			}
			if (model.getLeaveEarly() != 0) {
				// The separator goes in only after earlier text, so the result never starts with a
				// space.
				if (exceptionStr.length() > 0) {
					exceptionStr += " ";
				}
				exceptionStr += "早退" + model.getLeaveEarly() + "人";
			}
			if (model.getMissingCard() != 0) {
				if (exceptionStr.length() > 0) {
					exceptionStr += " ";
				}
				exceptionStr += "缺卡" + model.getMissingCard() + "人";
			}
			if (model.getAbsenceFromDuty() != 0) {
				if (exceptionStr.length() > 0) {
					exceptionStr += " ";
				}
				exceptionStr += "缺勤" + model.getAbsenceFromDuty() + "人";
			}
			if (model.getLackTime() != 0) {
				if (exceptionStr.length() > 0) {
					exceptionStr += " ";
				}
				exceptionStr += "时长未满" + model.getLackTime() + "人";
			}
			if (exceptionStr.length() > 0) {
				// Nonzero text is wrapped in a SpanBuilder set up with the tw_red color before it
				// is shown.
				SpanBuilder sb = new SpanBuilder(exceptionStr);
				sb.initNumColorChange(getResources().getColor(R.color.tw_red));
				exception_tv.setText(sb);
			} else {
				// Reached when all five counts are zero.
				exception_tv.setText("无异常考勤");
			}
		} else {
			my_summary_ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * isYear wins when both flags are set, and with neither flag both year and month take number.
	 * The cutoff labels show today when the selection equals the month recorded in initData, and
	 * otherwise the selected month's end from DateUtils.getCurrentMonthEnd.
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
			my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getFormatDateFromLong(System.currentTimeMillis())));
		} else {
			cug_off_date.setText(String.format(getString(R.string.cug_off_date), DateUtils.getCurrentMonthEnd(selectYear, selectMonth)));
			my_cug_off_date_tv.setText(String.format(getString(R.string.cug_off_date), DateUtils.getCurrentMonthEnd(selectYear, selectMonth)));
		}
		// Paging restarts so that the next rank call asks for the first page of the new period.
		pageNum = 1;
		doGetMyWorkDay();
		doGetRankByDay();
	}
	
	/**
	 * onScroll records whether the end of the list is in view. When scrolling stops there while
	 * hasMore is true, the page number advances and doGetRankByDay runs again.
	 */
	private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {
		
		boolean mLastItemVisible;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (mLastItemVisible) {
					if (hasMore) {
						pageNum++;
						doGetRankByDay();
					}
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Allows one item of slack: with 20 items, first visible 12 and 7 visible, 19 >= 19
			// counts as the end. An empty list never does.
			mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		}
	};
	
	/**
	 * Built without a looper argument, so it handles messages on the thread that constructs the
	 * fragment. FOOT_SHOW removes the footer before adding it, so repeated messages leave at most
	 * one copy.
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
}
