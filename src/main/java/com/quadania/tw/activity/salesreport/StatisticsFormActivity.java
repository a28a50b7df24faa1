/*
 * Shows a fixed menu of statistics entries under two section headers and opens the matching report
 * screen when an entry is tapped. initData builds the CrmModel list, where a type of -1 marks a
 * header and 4 or 3 marks the section an entry belongs to. The inner adapter picks a header layout
 * or an icon row layout from that type. The click listener reads the same list by position, so the
 * order in mDatas is also the order of the rows.
 */
package com.quadania.tw.activity.salesreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.crm.CrmModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFormActivity extends BaseActionBarActivity {
	private ListView mListView;
	private List<CrmModel> mDatas;
	private StatisticalFromAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm);
		initView();
		initData();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mDatas directly, because no header or footer views are
				// added to this ListView.
				CrmModel model = mDatas.get(position);
				// Section header rows open nothing.
				if (model.getType() == -1) {
					return;
				}
				// The two area-map entries, one in each section, go to the map screen with their
				// id as the type.
				if (model.getId() == 1005||model.getId() == 1006) {
					Intent intent = new Intent(mContext, PatrolAreaMapActivity.class);
					intent.putExtra("type", model.getId());
					intent.putExtra("title", model.getName());
					mContext.startActivity(intent);
				} else {
					// Every other entry goes to the collect screen. The id picks the grouping, and
					// the entry's type (4 or 3) is passed as behaviorType. So id 1000 opens
					// different data in each section.
					Intent intent = new Intent(mContext, StatisticsCollectActivity.class);
					intent.putExtra("type", model.getId());
					intent.putExtra("behaviorType", model.getType());
					// The route entries get a fixed title instead of their list name.
					if (model.getId() == 4 ) {//巡查--终端--查看路线
						intent.putExtra("title", "终端巡查路径");
					} else if (model.getId() == 3) {
						intent.putExtra("title", "终端拜访路径");
					}else {
						intent.putExtra("title", model.getName());
					}
					mContext.startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		
		// Each header is followed by the entries of its section. Ids 1000 to 1002 repeat, with
		// type 4 in the first section and type 3 in the second.
		mDatas = new ArrayList<CrmModel>();
		mDatas.add(new CrmModel(0, getString(R.string.shop_tour), -1));
		mDatas.add(new CrmModel(1000, getString(R.string.collect_by_terminal), "drawable://2130837889", 4));
		mDatas.add(new CrmModel(1001, getString(R.string.collect_by_user), "drawable://2130837888", 4));
		mDatas.add(new CrmModel(1002, getString(R.string.collect_by_organization), "drawable://2130837887", 4));
		mDatas.add(new CrmModel(4, getString(R.string.terminal_inspect_route), "drawable://2130838977", 4));
		mDatas.add(new CrmModel(1005, getString(R.string.terminal_inspect_area_map), "drawable://2130838976", 4));
		mDatas.add(new CrmModel(6, "业务员拜访", -1));
		mDatas.add(new CrmModel(1000, getString(R.string.collect_by_terminal), "drawable://2130837889", 3));
		mDatas.add(new CrmModel(1001, getString(R.string.collect_by_user), "drawable://2130837888", 3));
		mDatas.add(new CrmModel(1002, getString(R.string.collect_by_organization), "drawable://2130837887", 3));
		mDatas.add(new CrmModel(3, getString(R.string.visit_route_map), "drawable://2130838977", 3));
		mDatas.add(new CrmModel(1006, getString(R.string.visit_area_map), "drawable://2130838976", 3));
		
		mAdapter = new StatisticalFromAdapter(mDatas, mContext);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Binds the menu list, using each model's type to choose between a header layout and an entry
	 * layout with icon and name.
	 */
	class StatisticalFromAdapter extends BaseAdapter {

		private List<CrmModel> mDatas;
		private Context mContext;
		private final DisplayImageOptions options;

		public StatisticalFromAdapter(List<CrmModel> datas, Context context) {
			mDatas = datas;
			mContext = context;
			// Built once per adapter, so every row shares the same placeholder image and the same
			// memory and disk caching.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
					.showImageForEmptyUri(R.drawable.default_logo).cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)
					.build();
		}

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public CrmModel getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			// The row's type doubles as the view type, so a recycled header row is only reused for
			// another header.
			return mDatas.get(position).getType();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Header rows fill only tvHeaderName in the holder. Entry rows fill the other
				// three fields.
				if (type == -1) {
					convertView = View.inflate(mContext, R.layout.list_find_item_view_header, null);
					holder.tvHeaderName = (TextView) convertView.findViewById(R.id.text_header_name);
				}else {
					convertView = View.inflate(mContext, R.layout.crm_list_item, null);
					holder.imageView = (ImageView) convertView.findViewById(R.id.img);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.desc = (TextView) convertView.findViewById(R.id.text_desc);
					// The description is hidden once at inflation. Later binds still set its text
					// but leave it hidden.
					holder.desc.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();			
			}
			CrmModel model = getItem(position);		
			
			// Uses the same type test as the inflation branch, so the holder fields read here are
			// the ones that were filled.
			if (type == -1) {
				holder.tvHeaderName.setText(model.getName());
			}else {
				ImageLoader.getInstance().displayImage(model.getImageUrl(), holder.imageView, options);
				holder.name.setText(model.getName());
				holder.desc.setText(model.getDesc());
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView name;
			TextView desc;
			TextView tvHeaderName;
		}

	}

}
