/*
 * Shows attendance detail records in a sticky-header list with pull-to-refresh and a hidden
 * load-more footer. onCreate reads busType from the intent, builds the views and starts a load. A
 * load stops the refresh indicator after 300 ms and shows the error page whenever the list is
 * empty. The scroll listener starts another load when scrolling stops at the end of the list and
 * hasMore is set. analyzeData sorts records, marks group headers and footers, appends them to
 * mListData and keeps the last business time in startTime. The handler shows or removes the footer
 * on GROUP_FOOT_SHOW or GROUP_FOOT_HIDE.
 */
package com.quadania.tw.attendance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.attendance.AttendanceDetailModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendanceDetailActivity extends BaseActionBarActivity {
	private PullRefreshLayout pullToRefresh;

	private EmptyHintView empty_hint;
	private StickyListHeadersListView mListView;

	private View rootView;

	private List<AttendanceDetailModel> mListData;
	private AttendanceDetailAdapter mAdapter;

	/**
	 * Business time of the last record appended by analyzeData; a pull refresh resets it to 0.
	 */
	private long startTime;

	private int busType;

	private static final int GROUP_FOOT_SHOW = 101;
	private static final int GROUP_FOOT_HIDE = 102;

	/**
	 * Stays false unless set elsewhere, and the scroll listener only loads more while it is true.
	 */
	private boolean hasMore = false;

	private final AbsListView.OnScrollListener myOnScrollListener = new AbsListView.OnScrollListener() {

		boolean mLastItemVisible;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.mLastItemVisible) {

				if (hasMore){
					getMyAllAttendanceFromNet(false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Treats the list as at its end when the last item is at most one row away. For
			// example, first 10 plus 9 visible gives 19, which is at least 20 - 1.
			this.mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		}
	};

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case GROUP_FOOT_SHOW:
					rootView.setVisibility(View.VISIBLE);
					// Removing the footer before adding it keeps the footer from being attached
					// twice.
					mListView.removeFooterView(rootView);
					mListView.addFooterView(rootView);
					break;
				case GROUP_FOOT_HIDE:
					mListView.removeFooterView(rootView);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_detail_layout, true);
		getSupportActionBar().setTitle(R.string.attendance_list);
		busType = getIntent().getIntExtra("busType", 0);
		initView();
		getMyAllAttendanceFromNet(false);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The footer is 50 dp tall and full width; it is attached before setAdapter and hidden
		// until GROUP_FOOT_SHOW.
		rootView = View.inflate(mContext, R.layout.list_load_more, null);
		AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				PxUtils.dip2px(mContext,50f));
		rootView.setLayoutParams(lp2);

		pullToRefresh = (PullRefreshLayout) findViewById(R.id.pullToRefresh);
		empty_hint = (EmptyHintView) findViewById(R.id.empty_hint);
		mListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		mListData = new ArrayList<AttendanceDetailModel>();

		mAdapter = new AttendanceDetailAdapter(mContext, mListData, 1, busType);

		mListView.addFooterView(rootView);
		rootView.setVisibility(View.GONE);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(myOnScrollListener);
		pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh starts only when the list is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				startTime = 0;
				getMyAllAttendanceFromNet(true);
			}
		});
	}

	private void getMyAllAttendanceFromNet(final boolean isReFresh) {
		// Closes the refresh indicator after 300 ms on a handler created on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefresh.refreshComplete();
			}
		}, 300);
		showNetErrorPage();
	}
	private void showNetErrorPage() {
		// The error page appears only when no rows are shown; its retry button starts a refreshing
		// load.
		if (mListData == null || mListData.size() == 0) {
			showNetErrorPage(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getMyAllAttendanceFromNet(true);
				}
			});
		}
	}
	/**
	 * Sorts the records and splits them into groups. A record joins the previous group only when
	 * both have the same business time and its shift id is non-empty and equal to the last
	 * non-empty shift id seen. Otherwise the previous record gets a footer and this one starts a
	 * new header.
	 */
	private void analyzeData(List<AttendanceDetailModel> datas) {
		if (datas != null && datas.size() > 0) {
			String shiftId = "";
			long time = 0;
			Collections.sort(datas);
			for (int i = 0; i < datas.size(); i++) {
				AttendanceDetailModel att = datas.get(i);
				if (i == 0) {
					att.setShowHeader(1);
				} else {
					if (time == att.getBusinessTime()) {
						if (!TextUtils.isEmpty(att.getShiftId()) && shiftId.equals(att.getShiftId())) {
							att.setShowHeader(0);
							att.setShowFooter(0);
						} else {
							datas.get(i - 1).setShowFooter(1);
							att.setShowHeader(1);
						}
					} else {
						datas.get(i - 1).setShowFooter(1);
						att.setShowHeader(1);
					}
				}
				// An empty shift id leaves the remembered one unchanged, so later records compare
				// against the last non-empty value.
				if (!TextUtils.isEmpty(att.getShiftId())) {
					shiftId = att.getShiftId();
				}
				time = att.getBusinessTime();
			}
			mListData.addAll(datas);
		}
		if (datas.size() > 0) {
			// The last record's business time becomes startTime for the next page.
			startTime = datas.get(datas.size() - 1).getBusinessTime();
		}
		if (mListData != null && mListData.size() > 0) {
			mAdapter.updateData(mListData);
		}
	}
}
