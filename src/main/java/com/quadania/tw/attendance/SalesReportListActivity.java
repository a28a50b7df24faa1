/*
 * Lists sales or inventory reports, merging reports saved on the device and not yet synced with
 * pages requested on pull-to-refresh or when the list is scrolled to its end. onCreate binds views
 * in initView, loads the stored reports into modelList in initLocalList, then triggers an
 * automatic refresh. The adapter shares modelList, so changes to that list followed by a notify
 * appear on screen. Tapping a stored report starts its upload; tapping any other report opens
 * SalesReportDetailActivity.
 */
package com.quadania.tw.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.adapter.SalesReportListAdapter;
import com.quadania.tw.db.ReportLocalDBHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.attendance.TerminalReportLocalModel;
import com.quadania.tw.model.attendance.TerminalReportUploadModel;
import com.quadania.tw.model.attendance.TerminalSalesReportInfoModel;
import com.quadania.tw.model.attendance.TerminalSalesReportListModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SalesReportListActivity extends BaseActionBarActivity implements View.OnClickListener {
	private PullRefreshLayout mPullToRefreshView;
	private EmptyHintView empty_hint;
	private TerminalSalesReportListModel imageReportListModel;
	private SalesReportListAdapter reportListAdapter;
	private ListView sticky_list;
	private List<TerminalSalesReportInfoModel> modelList;
	/**
	 * Stored, not yet synced reports converted for display; rebuilt in place by getLocationModel.
	 */
	private List<TerminalSalesReportInfoModel> localModelList;
	/**
	 * isLoading and hasMore together gate the load-more request made from the scroll listener.
	 */
	private boolean isLoading;
	private boolean hasMore;

	private View mFoot;
	private static final int FOOT_SHOW = 101;
	private static final int FOOT_HIDE = 102;
	private String companyId;
	private String typeSales;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TerminalSalesReportInfoModel model = (TerminalSalesReportInfoModel) reportListAdapter.getItem(position);
			// Stored reports are matched to their database record by uuid, which getLocationModel
			// filled from the client id.
			if (model.isLocal()) {
				List<TerminalReportLocalModel> modelList = ReportLocalDBHelper.getSyncReportList(mContext, typeSales);
				for(TerminalReportLocalModel item : modelList){
					if(item.getClientId().equals(model.getUuid())){
						// Flags the row as uploading and redraws before the upload starts; the
						// loop returns after the first match, and nothing happens when no record
						// matches.
						model.setIsUpload(true);
						reportListAdapter.notifyDataSetChanged();
						doUploadData(item, model);
						return;
					}
				}
			}else {
				// Server reports open the detail screen, passing the same "type" so it picks
				// matching titles.
				Intent intent = new Intent(SalesReportListActivity.this, SalesReportDetailActivity.class);
				intent.putExtra("id", model.getUuid());
				intent.putExtra("type", typeSales);
				startActivity(intent);
			}
		}
	};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FOOT_SHOW:
					mFoot.setVisibility(View.VISIBLE);
					// Removing first keeps the footer from being added twice when FOOT_SHOW
					// arrives while it is already shown.
					sticky_list.removeFooterView(mFoot);
					sticky_list.addFooterView(mFoot);
					break;
				case FOOT_HIDE:
					sticky_list.removeFooterView(mFoot);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_report_list, true);

		initView();
		initLocalList();
		autoRefresh();
	}

	private void initView() {
		mPullToRefreshView = (PullRefreshLayout) findViewById(R.id.pullToRefreshView);
		empty_hint = (EmptyHintView) findViewById(R.id.empty_hint);
		sticky_list = (ListView) findViewById(R.id.sticky_list);
		mFoot = LayoutInflater.from(this).inflate(R.layout.list_load_more, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
		mFoot.setLayoutParams(lp);

		// Attached before initList sets the adapter, which ListView on older Android versions
		// requires; the 50dp footer stays hidden until needed.
		sticky_list.addFooterView(mFoot);
		sticky_list.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp10));
		sticky_list.setFooterDividersEnabled(false);
		mFoot.setVisibility(View.GONE);
		mPullToRefreshView.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh can start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, sticky_list, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Each refresh rereads the stored reports and requests the first page, marked by
				// an empty offset.
				getLocationModel();
				doGetMyReportList(false, "");
			}
		});
		sticky_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean mLastItemVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// Loads the next page only once scrolling stops near the end, using the bus
					// date of the last listed report as the offset.
					if (mLastItemVisible) {
						// 上拉加载更多
						if (hasMore && !isLoading) {
							doGetMyReportList(false, modelList.get(modelList.size() - 1).getBusDate());
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last visible row reaches the second-to-last position or beyond;
				// for 21 rows with 5 visible from row 15, 15 + 5 = 20 >= 20. The footer counts in
				// totalItemCount.
				mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
			}
		});
		// A company id set in FindConstant wins; otherwise the default company is used when logged
		// in, and companyId stays null if neither applies.
		if (!TextUtils.isEmpty(FindConstant.FIND_MENU_COMPANY_ID)) {
			companyId = FindConstant.FIND_MENU_COMPANY_ID;
		} else if (mLoginModel != null) {
			companyId = SharedHelper.getDefaultCompany(this).getCompanyUuid();
		}

		modelList = new ArrayList<TerminalSalesReportInfoModel>();
		if (getIntent().hasExtra("type")) {
			typeSales = getIntent().getStringExtra("type");
		}
		// typeSales is dereferenced, so the "type" extra is required; "INVENTORY" selects
		// inventory titles and empty-list text.
		if (typeSales.equals("INVENTORY")) {
			getSupportActionBar().setTitle(R.string.inventory_report_detail);
			empty_hint.setData(1, R.string.no_data_sales_i);
		}else {
			getSupportActionBar().setTitle(R.string.sales_report_detail);
			empty_hint.setData(1, R.string.no_data_sales_q);
		}

	}

	@Override
	public void onClick(View v) {
	}

	private void doGetMyReportList(boolean isShowDialog, String offset) {
		mPullToRefreshView.refreshComplete();
	}


	/**
	 * Creates the adapter once around modelList; later calls only notify, so modelList must be
	 * changed in place, never reassigned.
	 */
	private void initList() {
		if (reportListAdapter == null) {
			reportListAdapter = new SalesReportListAdapter(this, typeSales, modelList);
			sticky_list.setAdapter(reportListAdapter);
			sticky_list.setOnItemClickListener(onItemClickListener);
		} else {
			reportListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the error page only when nothing is listed, so rows already shown stay visible; its
	 * retry requests the first page.
	 */
	private void showNoNetErrorView() {
		if (modelList == null || modelList.isEmpty()) {
			showNetErrorPage(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doGetMyReportList(true, "");
				}
			});
		}
	}

	public void autoRefresh() {
		// The Handler binds to the main looper because this runs from onCreate; after 300 ms it
		// starts the pull-to-refresh as if the user had pulled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.autoRefresh();
			}
		}, 300);
	}


	private void getLocationModel(){

		// The list is reused and cleared rather than replaced, so each call yields exactly the
		// records currently stored.
		if(localModelList == null){
			localModelList = new ArrayList<TerminalSalesReportInfoModel>();
		}else{
			localModelList.clear();
		}

		List<TerminalReportLocalModel> modelList = ReportLocalDBHelper.getSyncReportList(mContext, typeSales);
		for (TerminalReportLocalModel item : modelList) {
			TerminalSalesReportInfoModel model = new TerminalSalesReportInfoModel();
			// The stored JSON has one wrapping character on each side
			TerminalReportUploadModel uploadModel = new Gson().fromJson(item.getDataJson().substring(1,item.getDataJson().length()-1), TerminalReportUploadModel.class);
			// The business date is converted by DateUtils.getDateToLongHMS and stored as text, the
			// form later used as the paging offset.
			model.setBusDate(""+ DateUtils.getDateToLongHMS(uploadModel.getBusinessDate()));
			model.setUuid(uploadModel.getClientId());
			model.setDistance(uploadModel.getDistance());
			model.setIsExceedScope(uploadModel.getIsExceedScope());
			model.setLocationName(uploadModel.getLocationName());
			model.setLocationX(uploadModel.getLocationX());
			model.setLocationY(uploadModel.getLocationY());
			model.setTerminalName(item.getTerminalName());
			model.setIsLocal(true);
			localModelList.add(model);
		}
	}


	private void doUploadData(final TerminalReportLocalModel localModel, final TerminalSalesReportInfoModel infoModel){
		reportListAdapter.notifyDataSetChanged();
	}


	/**
	 * getLocationModel runs first because it creates localModelList; modelList is then refilled
	 * with only the stored reports before the adapter is set up.
	 */
	private void initLocalList() {

		getLocationModel();
		modelList.clear();
		modelList.addAll(localModelList);

		initList();
	}

}
