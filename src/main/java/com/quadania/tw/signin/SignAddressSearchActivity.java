/*
 * Lets the user filter a list of map points passed in by the launching intent and return one of
 * them as the result. onCreate copies the incoming points into mListData, and the adapter holds
 * that same list object. The keyboard's search action either filters that list by keyword or
 * restores it in full, and each rewrite ends with updateData so the list view redraws. Tapping a
 * row puts that model under "data" in a RESULT_OK intent and finishes. Tapping cancel or touching
 * the list hides the soft keyboard.
 */
package com.quadania.tw.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.MapPoiModel;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标记地址搜索
 */
public class SignAddressSearchActivity extends BaseActionBarActivity {

	private EditText etSearch;
	private TextView tvCancel;
	private ListView mListView;
	private ShopSearchAdapter mAdapter;
	/**
	 * Rows currently shown. The adapter is given this same list object, so clearing and refilling
	 * it here changes what the adapter reads.
	 */
	private List<MapPoiModel> mListData;
	/**
	 * The full unfiltered set from the intent. It is only read, so an empty keyword can always
	 * restore it.
	 */
	private List<MapPoiModel> mPoiDatas;

	private TextView mOtherLocation;
	private LinearLayout mCurrentLocationLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search);
		getSupportActionBar().hide();
		// The caller must put a parcelable list under "extras", because the addAll below needs it
		// non-null.
		mPoiDatas = getIntent().getParcelableArrayListExtra("extras");
		mListData = new ArrayList<MapPoiModel>();
		mListData.addAll(mPoiDatas);
		mCurrentLocationLayout = (LinearLayout) findViewById(R.id.current_location_layout);
		mCurrentLocationLayout.setVisibility(View.GONE);

		mOtherLocation = (TextView) findViewById(R.id.other_location);
		mOtherLocation.setVisibility(View.GONE);
		tvCancel = (TextView) findViewById(R.id.tvCancle);
		etSearch = (EditText) findViewById(R.id.etSearch);

		mListView = (ListView) findViewById(R.id.listView);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtils.closeInputMethod(SignAddressSearchActivity.this);
				finish();
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodUtils.closeInputMethod(SignAddressSearchActivity.this);
				// Returning false leaves the touch unconsumed, so scrolling and item clicks still
				// work after the keyboard closes.
				return false;
			}
		});

		// initData must run before the editor listener can fire, because both search paths call
		// mAdapter.updateData.
		initData();
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String keyword = etSearch.getText().toString();
				if (!TextUtils.isEmpty(keyword))
					doSearch(keyword);
				else {
					// An empty keyword, such as after the user clears the box, shows every point
					// again.
					mListData.clear();
					mListData.addAll(mPoiDatas);
					mAdapter.updateData(mListData);
				}

				// Returning true consumes the editor action whatever its action id.
				return true;
			}
		});
	}

	/**
	 * Keeps each non-null point whose location name or title contains the keyword as a
	 * case-sensitive substring. For the keyword "Park", a title "Central Park" matches but
	 * "central park" does not. Order follows mPoiDatas, and no match leaves an empty list.
	 */
	private void doSearch(String keyword) {
		mListData.clear();
		for (MapPoiModel model : mPoiDatas) {
			if (model != null
					&& ((!TextUtils.isEmpty(model.getLocationName()) && model
					.getLocationName().contains(keyword))
					|| (!TextUtils.isEmpty(model.getLocationTitle()) && model
					.getLocationTitle().contains(keyword)))) {
				mListData.add(model);
			}
		}
		mAdapter.updateData(mListData);
	}

	private void initData() {
		mAdapter = new ShopSearchAdapter(mContext, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListData.size() > 0) {
					// Position indexes mListData, the filtered list the adapter is showing, so the
					// returned model is the tapped row.
					MapPoiModel model = mListData.get(position);
					setResult(RESULT_OK, new Intent().putExtra("data", model));
					finish();
				}
			}
		});
	}

	class ShopSearchAdapter extends BaseAdapter {

		private List<MapPoiModel> mDataList;
		private final LayoutInflater mInflater;

		public ShopSearchAdapter(Context context, List<MapPoiModel> list) {
			this.mDataList = list;
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the backing list and triggers a redraw. Callers here pass the same mListData
		 * object, so in practice this only notifies.
		 */
		public void updateData(List<MapPoiModel> data) {
			this.mDataList = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			MapPoiModel mItem = mDataList.get(position);
			// Inflates the row and caches its two text views only for a new row. Recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_search_map,
						parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mItem != null) {

				// The title goes in the first text view and the location name in the second.
				holder.name.setText(mItem.getLocationTitle());
				String desc = mItem.getLocationName();

				holder.desc.setText(desc);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView name;
			TextView desc;
		}
	}
}
