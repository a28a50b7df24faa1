/*
 * Shows one paged, pull-to-refresh list of square posts inside a view pager, chosen by the menu
 * model and topic passed in the fragment arguments. Every load goes through toGetTopicData, which
 * builds request parameters and first reads cached posts keyed by topicId plus menuId, handing a
 * non-empty result to toGenData for the adapter. Pull-down refresh, the periodic timer and "send"
 * broadcasts all reset paging state and reload, while scrolling to the end bumps pageNo and
 * appends. The two flags isPullBottomRefresh and isPullTopRefresh decide whether toGenData
 * replaces or appends rows and which paging parameters are sent.
 */
package com.quadania.tw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.URLList;
import com.quadania.tw.activity.chat.FriendAddActivity;
import com.quadania.tw.activity.find.FindDetailActivity;
import com.quadania.tw.activity.square.NewDocumentActivity;
import com.quadania.tw.activity.square.SquareDetailActivity;
import com.quadania.tw.activity.square.SquareDetailArticleActivity;
import com.quadania.tw.activity.square.SquareDetailNoticeActivity;
import com.quadania.tw.activity.square.VoteDisplayDetailActivity;
import com.quadania.tw.adapter.FindCommonAdapter;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.SquareDealDBHelper;
import com.quadania.tw.http.XHttpParams;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.FindMenuModel;
import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.model.TopicModel;
import com.quadania.tw.persistent.SquareRemindDBHelper;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private View view;

	private PullRefreshLayout prFindInfoListView;
	private FindCommonAdapter findAdapter;
	private ListView lvListView;
	private ImageView llNoDateView;
	private LinearLayout llMainLayout;

	private FindMenuModel findMenuModel;
	private TopicModel topicModel;
	private String topicName;
	private String labelNames;
	private int topicId;
	/**
	 * Page size sent as "limit" with every request.
	 */
	private final int pageSize = 10;
	private View mComFoot;

	private boolean hasMore = true;
	/**
	 * One-based page number; every reload path resets it to 1 and load-more increments it.
	 */
	private int pageNo = 1;
	private String offset = "";
	private String lastUpdateTime = "";
	/**
	 * Number of rows already shown, passed to the cache query as its starting position so appended
	 * pages continue after them.
	 */
	private int itemNum = 0;
	private String newUrl = "";
	private String companyUuid = "";

	private String companyType = "";

	private String menuId = "";
	/**
	 * Set together with isPullTopRefresh as a pair: this one true means a full reload that
	 * replaces the list, the other true means load-more that appends.
	 */
	private boolean isPullBottomRefresh = false;
	private boolean isPullTopRefresh = false;

	/**
	 * Content height measured in onResume, then shrunk or grown by heightReceiver.
	 */
	private int parantHeight = 0;

	// 定时刷新
	private Timer refreshTimer;
	private TimerTask mTimerTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Arguments are read before anything else because the menu model overrides companyUuid and
		// supplies menuId, newUrl and companyType.
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		Bundle bundle = getArguments();
		if (bundle != null) {
			companyUuid = bundle.getString("companyUuid");
			findMenuModel = bundle.getParcelable("findMenuModel");
			topicModel = bundle.getParcelable("topicModel");
		}

		// The adapter is kept across view recreation, so rows already loaded survive when the
		// pager rebuilds this view.
		if (findAdapter == null) {
			findAdapter = new FindCommonAdapter(mContext);
		}

		// Inflated against the view pager only for layout params; attachToRoot is false because
		// the fragment manager attaches the returned view.
		view = layoutInflater.inflate(R.layout.fragement_find_viewpage,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		prFindInfoListView = (PullRefreshLayout) view.findViewById(R.id.prFindInfoListView);
		lvListView = (ListView) view.findViewById(R.id.listView);
		mComFoot = layoutInflater.inflate(R.layout.list_load_more, null);
		llNoDateView = (ImageView) view.findViewById(R.id.no_share_view);
		llMainLayout = (LinearLayout) view.findViewById(R.id.llMainLayout);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
		mComFoot.setLayoutParams(lp);
		// Footer is added before setAdapter, which older ListView versions require, and stays
		// hidden until shown elsewhere.
		lvListView.addFooterView(mComFoot);
		lvListView.setFooterDividersEnabled(false);
		mComFoot.setVisibility(View.GONE);
		lvListView.setAdapter(findAdapter);

		if (findMenuModel != null) {
			companyUuid = findMenuModel.getCompanyId();
			menuId = findMenuModel.getMenuId();
			newUrl = findMenuModel.getUrl();
			companyType = findMenuModel.getCompanyType();
		}
		// Both receivers are registered here and unregistered in onDestroy.
		mContext.registerReceiver(findReceiver, new IntentFilter(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_FIND));
		mContext.registerReceiver(heightReceiver, new IntentFilter(MyBroadcastIntent.BROADCAST_HEIGHT_SQUARE));

		// 广场定时器
		// 定时刷新
		if (refreshTimer != null) {
			// Cancels a timer left from an earlier view of this same instance before scheduling a
			// new one.
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						autoRefresh();
					}
				});

			}
		};
		// The task fires first after FindConstant.USE_TIME and then repeats at that period on the
		// timer thread, so the reload is posted to the UI thread before it touches views.
		refreshTimer.schedule(mTimerTask, FindConstant.USE_TIME,
				FindConstant.USE_TIME);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Waits one second so the layout has been measured before its height is read.
		llMainLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				parantHeight = llMainLayout.getBottom() - llMainLayout.getTop();
			}
		}, 1000);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData must run before initView, because initView's first fetch uses topicId and
		// topicName.
		initData();
		initAction();
		initView();
	}

	private void initData() {

		if (topicModel != null) {
			topicId = topicModel.getId();
			topicName = topicModel.getName();
			labelNames = topicModel.getLabelNames();
		}
	}

	private void initAction() {
		lvListView.setOnItemClickListener(this);
		lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Updated on every scroll callback and checked when scrolling stops.
			boolean mLastItemVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (mLastItemVisible) {
						// 触发加载更多
						if (hasMore) {
							// Load-more mode: keeps existing rows and appends the next page.
							isPullTopRefresh = true;
							isPullBottomRefresh = false;
							pageNo = pageNo + 1;
							toGetTopicData();
						} else {
							lvListView.removeFooterView(mComFoot);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Counts the footer as a row, so with 10 posts plus footer (total 11), first
				// visible 3 and 7 visible gives 10 >= 10, true.
				mLastItemVisible = (totalItemCount > 0)
						&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

			}
		});


		prFindInfoListView.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Clears paging state so the reload starts from page 1 and row 0.
				lastUpdateTime = "";
				isPullBottomRefresh =true;
				isPullTopRefresh = false;
				offset = "";
				pageNo = 1;
				itemNum = 0;
				toGetTopicData();
			}
		});

	}

	private void initView() {

		// Only these three menu kinds clear the new-post marker and notify others through a
		// broadcast carrying the menu id.
		if ("INDIVIDUAL".equals(newUrl) || "TECHNOLOGY".equals(newUrl)
				|| "NEWS".equals(newUrl)) {
			// 清除for之前的新帖子标记
			SquareRemindDBHelper squareRemindDBHelper = SquareRemindDBHelper
					.getInstance(mContext);
			squareRemindDBHelper.openDatabase();
			// The server status call is made only when the reset changed at least one row.
			int fact = squareRemindDBHelper.resetSquareNew(menuId);
			squareRemindDBHelper.closeDatabase();
			if (fact > 0) {
				HttpDataHelper.httpSyncMenuStatus(mContext, true, menuId, 1, 1);
			}

			Intent intent = new Intent(
					MyBroadcastIntent.BROADCAST_INTENT_NEW_SQUARE);
			intent.putExtra("menuId", menuId);
			mContext.sendBroadcast(intent);
		}

		// First load for this page, after the marker handling above.
		toGetTopicData();
	}

	/**
	 * Resets paging and swaps the list for the empty-state image.
	 */
	private void toShowNoData() {

		lastUpdateTime = "";
		offset = "";
		pageNo = 1;
		itemNum = 0;
		prFindInfoListView.setVisibility(View.GONE);
		llNoDateView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		// Ignores taps arriving in quick succession.
		if (!Utils.isFastDoubleClick()) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.btnSendArticle:
					intent.setClass(mContext, NewDocumentActivity.class);
					intent.putExtra("titleName", topicName);
					intent.putExtra("title", labelNames);
					intent.putExtra("from_flag", newUrl);
					intent.putExtra("titleName", topicName);
					intent.putExtra("companyId", companyUuid);
					intent.putExtra("menuId", menuId);
					mContext.startActivity(intent);
					break;
				case R.id.btnInvitateFriends:
					intent.setClass(mContext, FriendAddActivity.class);
					mContext.startActivity(intent);
					break;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Fields are nulled after unregistering so a second pass skips them; the try keeps a
			// failing unregister from stopping the timer cleanup.
			if (findReceiver != null) {
				mContext.unregisterReceiver(findReceiver);
				findReceiver = null;
			}
			if (heightReceiver != null) {
				mContext.unregisterReceiver(heightReceiver);
				heightReceiver = null;
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver heightReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// "isShow" true shrinks the content by 62dp, false grows it back, e.g. a measured
			// 1000px height drops by the pixel value of 62dp.
			boolean isShow = intent.getBooleanExtra("isShow", false);
			if (isShow) {
				parantHeight -= PxUtils.dip2px(mContext, 62);
			} else {
				parantHeight += PxUtils.dip2px(mContext, 62);
			}
			// Writes the new height into the existing layout params and requests a layout pass to
			// apply it.
			llMainLayout.getLayoutParams().height = parantHeight;
			llMainLayout.requestLayout();
		}
	};

	/**
	 * 广场刷新
	 */

	BroadcastReceiver findReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String flag = "";
				if (intent.hasExtra("do")) {
					flag = intent.getStringExtra("do");
				}

				// Handles only broadcasts whose "do" text contains this topic's name; topicId -1
				// accepts all of them.
				if ((flag != null && topicName != null && flag
						.contains(topicName)) || topicId == -1) { // 过滤指定topic

					// For topicName "Tech", "sendTech" triggers a full reload; with topicId -1 any
					// flag containing "send" does.
					if (flag.equals("send" + topicName) // 发帖
							|| (flag.contains("send") && topicId == -1)) {
						pageNo = 1;
						offset = "";
						itemNum = 0;
						isPullBottomRefresh = true;
						isPullTopRefresh = false;
						lastUpdateTime = "";
						toGetTopicData();
					} else { // 赞
						// Any other matching flag carries the updated post in the "model" extra.
						SquareDetailModle detailModle = intent
								.getParcelableExtra("model");

						// 在findAdapter中更新数据
						List<SquareDetailModle> createListModels = findAdapter
								.getItems();
						// Only "praise" plus topic name replaces the row in place; the model is
						// written to the cache in every case of this branch.
						if (flag.equals("praise" + topicName)
								&& createListModels != null) {
							for (SquareDetailModle modle : createListModels) {
								// 判断某个model是否存在于List中
								if (modle != null && modle.getId() != null
										&& modle.getId().equals(detailModle.getId())) {
									// Replaces by position so the list keeps its order and size;
									// the loop stops at the first matching id.
									int index = createListModels.indexOf(modle);
									createListModels.set(index, detailModle);
									findAdapter.notifyDataSetChanged();
									break;
								}
							}
						}

						// 在数据库中更新数据
						SquareDealDBHelper
								.insertSquareModel(mContext, detailModle);
					}
				}
			}

		}
	};

	/**
	 * Same reset as pull-down refresh, but it does not clear isPullTopRefresh.
	 */
	private void autoRefresh() {
		lastUpdateTime = "";
		offset = "";
		pageNo = 1;
		itemNum = 0;
		isPullBottomRefresh = true;
		toGetTopicData();
	}

	/**
	 * 公共获取数据方法
	 *
	 */

	private void toGetTopicData() {

		// 先在本地读取
		String url = "";
		XHttpParams params = new XHttpParamsWithToken(mContext);
		// lastUpdateTime is sent only on a full reload where it is already non-empty; the reload
		// paths in this class clear it before calling.
		if (isPullBottomRefresh && !"".equals(lastUpdateTime)) { //只有下拉刷新的时候才要更新最后的时间
			// Cache rows are keyed by topicId and menuId joined as text, e.g. topicId 7 and menuId
			// "m3" give "7m3".
			lastUpdateTime =  String.valueOf(SquareDealDBHelper.getLastUpdateTime(mContext, String.valueOf(topicId) + menuId));
			params.put("lastUpdateTime", lastUpdateTime);
		}
		// The offset is sent only for load-more and only once it holds a value.
		if (isPullTopRefresh && !"".equals(offset)) {
			params.put("offset", offset);
		}
		// 判断是否是个人
		if ("INDIVIDUAL".equals(newUrl)) {
			// newUrl picks the endpoint and its extra parameters; any other value leaves url
			// empty.
			url = URLList.getFullUrl("/rest/square/topic-square-list-offset.json");
			params.put("userId", mLoginModel.getId());
		} else if ("TECHNOLOGY".equals(newUrl)) { // 技术
			url = URLList.getFullUrl("/rest/square/list-technology-offset.json");
			params.put("companyId", companyUuid);
			params.put("companyType", companyType);
		} else if ("NEWS".equals(newUrl)) { // 新闻
			url = URLList.getFullUrl("/rest/square/list-news-offset.json");
			params.put("userId", mLoginModel.getId());
			params.put("companyId", companyUuid);
			params.put("type", "NEWS");
			params.put("companyType", companyType);
		}
		// Sent on every request regardless of menu kind.
		params.put("order", "create");
		params.put("pageNo", pageNo);
		params.put("topicId", topicId);
		params.put("limit", pageSize);
		params.put("menuId", menuId);

		// 清楚所有之前的数据
		if (isPullBottomRefresh) {
			// A full reload deletes this key's cached rows before the cache is read below.
			SquareDealDBHelper.deleteTopicModels(mContext,
					String.valueOf(topicId) + menuId);
		}

		// 查询数据库
		List<SquareDetailModle> mSquareModels = SquareDealDBHelper
				.getCreateTimeTopicModels(mContext, itemNum,
						String.valueOf(topicId) + menuId);

		// A non-empty cache result is shown directly; only an empty or null result goes to the
		// server request.
		if (mSquareModels != null && mSquareModels.size() != 0) {
			toGenData(mSquareModels);
		} else {

			toRequestMyData(url, params);
		}
	}

	/**
	 * 生成数据
	 *
	 * @param mSquareModels
	 */
	@SuppressWarnings("deprecation")
	private void toGenData(List<SquareDetailModle> mSquareModels) {
		// 清除控件数据
		if (isPullBottomRefresh) {
			// A full reload replaces the adapter contents; otherwise the rows are appended below.
			findAdapter.removeAllItems();
			findAdapter.addItems(mSquareModels);
			findAdapter.notifyDataSetChanged();
		}

		// 添加控件数据
		if (findAdapter != null && !isPullBottomRefresh) {
			findAdapter.addItems(mSquareModels);
			findAdapter.notifyDataSetChanged();
		}

		// itemNum becomes the adapter size, e.g. 10 shown rows make the next cache read start at
		// 10.
		if (findAdapter != null && findAdapter.getItems() != null && findAdapter.getItems().size() > 0) {
			itemNum = findAdapter.getItems().size();
		} else {
			itemNum = 0;
		}

		// Ends the pull-to-refresh animation for both reload and append.
		prFindInfoListView.refreshComplete();
	}

	private void toRequestMyData(String url, XHttpParams params) {
	}

	/**
	 * 集体赋值topicId
	 *
	 * @param detailModles
	 */
	private List<SquareDetailModle> toAddTopicId(
			List<SquareDetailModle> detailModles) {

		// Stamps each model with the cache key, company, topic name and lastUpdateTime parsed as a
		// long.
		int size = detailModles.size();
		for (int i = 0; i < size; i++) {
			detailModles.get(i).setTopicId(String.valueOf(topicId) + menuId);
			detailModles.get(i).setCompanyId(companyUuid);
			detailModles.get(i).setTopicName(topicName);
			detailModles.get(i).setNewLastUpdateTime(Long.parseLong(lastUpdateTime));
		}
		return detailModles;
	}

	private void showNoNetErrorView() {
		// Does nothing once the host activity is gone or finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Shows the host's error page only when no rows are loaded, and its retry runs the same
		// fetch.
		if (findAdapter == null || findAdapter.getModles() == null
				|| findAdapter.getModles().isEmpty()) {
			((FindDetailActivity) getActivity())
					.showNetErrorPage(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toGetTopicData();
						}
					});
		}
	}

	/**
	 * ListView点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// Ignores taps arriving in quick succession.
		if (!Utils.isFastDoubleClick()) {
			SquareDetailModle detailModle = (SquareDetailModle) parent
					.getAdapter().getItem(position);
			Intent intent = new Intent();
			// The theme type picks the detail screen; an unknown or null type opens nothing.
			if (detailModle.getThemeType() != null
					&& "ACTIVITY".equals(detailModle.getThemeType())) {
				intent.setClass(mContext, SquareDetailActivity.class);
			} else if (detailModle.getThemeType() != null
					&& "ARTICLE".equals(detailModle.getThemeType())) {
				intent.setClass(mContext, SquareDetailArticleActivity.class);
			} else if (detailModle.getThemeType() != null
					&& "ANNOUNMNT".equals(detailModle.getThemeType())) {
				intent.setClass(mContext, SquareDetailNoticeActivity.class);
			} else if (detailModle.getThemeType() != null
					&& "SURVEY".equals(detailModle.getThemeType())) {
				intent.setClass(mContext, VoteDisplayDetailActivity.class);
			} else {
				return;
			}
			// Every detail screen gets the same extras, including the whole model.
			intent.putExtra("type", detailModle.getThemeType());
			intent.putExtra("companyId", companyUuid);
			intent.putExtra("topicName", topicName);
			intent.putExtra("model", detailModle);
			intent.putExtra("menuId", menuId);
			mContext.startActivity(intent);
		}
	}

}
