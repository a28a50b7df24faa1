/*
 * Shows the user's labels grouped in an expandable list. findViewById creates the data list and
 * hands it to the adapter, so later changes to the list appear after notifyDataSetChanged.
 * getLabelList runs on create, when the no-data area is tapped while isReloadData is set, from the
 * network error page, and when a refresh broadcast names no group. The receiver registered in
 * onCreate and unregistered in onDestroy applies label deletions locally instead of reloading.
 */
package com.quadania.tw.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.MineLabelListAdapter;
import com.quadania.tw.model.LabelGroupItemModel;
import com.quadania.tw.model.LabelGroupModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签
 * 
 */
public class MineLabelActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	private LinearLayout layoutNoData;
	private ExpandableListView expandableListView;
	private MineLabelListAdapter mAdapter;
	private List<LabelGroupModel> mDataList;
	/**
	 * Gates the no-data area's tap: a tap reloads the list only while this is true.
	 */
	private boolean isReloadData = false;
	private TextView tvWarn;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.my_tag);
		setContentView(R.layout.activity_mine_label, true);
		findViewById();
		getLabelList();
		registerReceiver(reflushLabelList, new IntentFilter(
				MyBroadcastIntent.BROADCAST_LABEL_REFLUSH));
	}

	private void findViewById() {
		layoutNoData = (LinearLayout) findViewById(R.id.layoutNoData);
		tvWarn = (TextView) findViewById(R.id.tvWarn);
		expandableListView = (ExpandableListView) findViewById(R.id.expendlist);
		// The adapter keeps this same list instance. Updates must change its contents in place,
		// not replace the field, or the adapter will not see them.
		mDataList = new ArrayList<LabelGroupModel>();
		mAdapter = new MineLabelListAdapter(mContext, mDataList);
		expandableListView.setAdapter(mAdapter);
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					// Returning true consumes group taps, so tapping a header does not toggle that
					// group.
					@Override
					public boolean onGroupClick(final ExpandableListView parent,
							final View v, final int groupPosition,
							final long id) {
						return true;
					}
				});
		layoutNoData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (MineLabelActivity.this.isReloadData) {
					getLabelList();
				}
			}
		});
	}

	@Override
	public void onClick(final View arg0) {

	}

	private void getLabelList() {

	}

	BroadcastReceiver reflushLabelList = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context arg0, final Intent intent) {
			String tag = intent.getStringExtra("DeleteLabel");
			if ("DeleteLabel".equals(tag)) {
				String groupLabelName = intent.getStringExtra("groupLabelName");
				String itemLabelId = intent.getStringExtra("itemLabelId");
				if (groupLabelName != null) {
					for (LabelGroupModel labelModel : mDataList) {
						if (labelModel.getGroupName().equals(groupLabelName)) {
							List<LabelGroupItemModel> itemModles = labelModel
									.getLabels();
							for (LabelGroupItemModel itemModle : itemModles) {
								if (itemModle.getId().equals(itemLabelId)) {
									int count = itemModle.getAmount();
									--count;
									if (count > 0) {
										itemModle.setAmount(count);
										break;
									}
									itemModles.remove(itemModle);
									break;
								}
							}
							break;
						}
					}
					mAdapter.notifyDataSetChanged();
				} else {
					getLabelList();
				}
			}
		}
	};

	private void showNoNetErrorView() {
		// The error page is shown only when there is nothing to display, so existing labels stay
		// visible after a failed refresh.
		if (mDataList == null || mDataList.isEmpty()) {
			showNetErrorPage(new View.OnClickListener() {
				@Override
				public void onClick(final View arg0) {
					getLabelList();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(reflushLabelList);
	}

}
