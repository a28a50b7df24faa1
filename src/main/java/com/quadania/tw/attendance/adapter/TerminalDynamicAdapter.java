/*
 * Binds a list of terminal activity records to rows of the sign_detail_item layout. Each row shows
 * the user name with the creation date, weekday and time, plus a content line chosen by the
 * record's dynamic type, a status line, a distance-to-terminal line and a grid of up to nine
 * photos. Row views are looked up once and kept in a ViewHolder stored as the row's tag; because
 * rows are recycled, each bound view has its visibility set on every path. Tapping a photo opens a
 * large-image viewer, or, from the ninth cell of a record with more than nine photos, the detail
 * page of the hosting TerminalDynamicActivity. Tapping the distance line opens a map at the
 * record's coordinates, and updateData swaps in a new list and redraws.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.adapter.PhotoListPicAdapter;
import com.quadania.tw.attendance.terminal.TerminalDynamicActivity;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.attendance.TerminalDynamicModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class TerminalDynamicAdapter extends BaseAdapter {
	private Context mContext;
	private final LayoutInflater mLInflater;
	/**
	 * Held by reference and may be null, in which case getCount treats it as empty; changes to the
	 * list only show after updateData or notifyDataSetChanged.
	 */
	private List<TerminalDynamicModel> mListData;
	private final DisplayImageOptions options;
	/**
	 * Replaced each time a row with photos is bound, so it only refers to the picture adapter of
	 * the most recently bound such row.
	 */
	private PhotoListPicAdapter mPicAdapter;

	public TerminalDynamicAdapter(Context context, List<TerminalDynamicModel> listData) {
		mContext = context;
		mLInflater = LayoutInflater.from(mContext);
		mListData = listData;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo).showImageForEmptyUri(R.drawable.default_logo).cacheInMemory(true)// 启用内存缓存
				.considerExifParams(true).cacheOnDisk(true).build();// 启用外存缓存
	}

	/**
	 * Swaps the backing list and asks the attached list view to rebind its rows; a null list shows
	 * no rows.
	 */
	public void updateData(List<TerminalDynamicModel> listData) {
		mListData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLInflater.inflate(R.layout.sign_detail_item, null);
			viewHolder.attendance_content_tv = (TextView) convertView.findViewById(R.id.attendance_content_tv);
			viewHolder.attendance_time_tv = (TextView) convertView.findViewById(R.id.attendance_time_tv);
			viewHolder.attendance_state_tv = (TextView) convertView.findViewById(R.id.attendance_state_tv);
			viewHolder.attendance_img_grid = (ExpandableHeightGridView) convertView.findViewById(R.id.attendance_img_grid);
			viewHolder.attendance_address_tv = (TextView) convertView.findViewById(R.id.attendance_address_tv);
			// The holder rides on the row's tag so that a recycled convertView reuses its five
			// looked-up views instead of searching again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TerminalDynamicModel model = mListData.get(position);
		if (model != null) {
			String nameAndTime = "";
			if (!TextUtils.isEmpty(model.getUserName())) {
				nameAndTime = model.getUserName() + " ";
			}
			long startTime = 0;
			// a 10-digit create time is in seconds, convert it to milliseconds
			if (String.valueOf(model.getCreateTime()).length() == 10) {
				// For example 1500000000 has ten digits and becomes 1500000000000, while a
				// thirteen-digit millisecond value takes the else branch unchanged.
				startTime = model.getCreateTime() * 1000L;
			} else {
				startTime = model.getCreateTime();
			}
			// Gives "name date weekday time"; with no user name the text starts with the date.
			nameAndTime += DateUtils.getFormatDateFromLong(startTime) + " " + DateUtils.getWeekStr(startTime) + " " + DateUtils.getFromatHourAndMinute(startTime);
			viewHolder.attendance_time_tv.setText(nameAndTime);
			viewHolder.attendance_state_tv.setVisibility(View.VISIBLE);
			String type = model.getDynamicType();
			// Types starting with DU, except DU_TERMINAL_IMAGE, show the record's total through
			// the report_total format; every other type shows the description, or hides the line
			// when the description is empty.
			if (!TextUtils.isEmpty(type) && type.startsWith("DU") && !type.equals("DU_TERMINAL_IMAGE")) {
				viewHolder.attendance_content_tv.setVisibility(View.VISIBLE);
				viewHolder.attendance_content_tv.setText(String.format(mContext.getResources().getString(R.string.report_total), model.getTotal()));
			} else {
				if (!TextUtils.isEmpty(model.getDescription())) {
					viewHolder.attendance_content_tv.setVisibility(View.VISIBLE);
					viewHolder.attendance_content_tv.setText(model.getDescription());
				} else {
					viewHolder.attendance_content_tv.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(model.getDynamicDesc())) {
				viewHolder.attendance_state_tv.setVisibility(View.VISIBLE);
				viewHolder.attendance_state_tv.setText(model.getDynamicDesc());
			} else {
				viewHolder.attendance_state_tv.setVisibility(View.GONE);
			}

			// The distance line needs both coordinates above zero; a zero or negative value in
			// either one hides it.
			if (model.getPointX() > 0 && model.getPointY() > 0) {
				viewHolder.attendance_address_tv.setVisibility(View.VISIBLE);
				viewHolder.attendance_address_tv.setText("距终端" + model.getDistance() + "米");
			} else {
				viewHolder.attendance_address_tv.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(model.getMediaIds())) {
				String[] medias = model.getMediaIds().split(",");
				// A value made only of commas, such as ",,", splits to an empty array because
				// trailing empty strings are dropped, and the grid is hidden.
				if (medias != null && medias.length > 0) {
					final ArrayList<String> listPics = new ArrayList<String>();
					for (int i = 0; i < medias.length; i++) {
						if (!TextUtils.isEmpty(medias[i])) {
							listPics.add(medias[i]);
						}
					}
					if (listPics != null && listPics.size() > 0) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Three or more photos get three columns across two thirds of the device
						// width, and fewer photos get one column each with a proportional width.
						// With a device width of 1080: 1080 / 3 * 2 = 720 for three columns, 720 *
						// 2 / 3 = 480 for two, and 240 for one.
						if (listPics.size() >= 3) {
							params.width = PxUtils.getDeviceWidth() / 3 * 2;
							viewHolder.attendance_img_grid.setNumColumns(3);
						} else {
							params.width = ((PxUtils.getDeviceWidth() / 3 * 2) * listPics.size()) / 3;
							viewHolder.attendance_img_grid.setNumColumns(listPics.size());
						}
						viewHolder.attendance_img_grid.setLayoutParams(params);
						viewHolder.attendance_img_grid.setVisibility(View.VISIBLE);
						// Only the first nine ids reach the grid; the full count goes along as the
						// third argument.
						mPicAdapter = new PhotoListPicAdapter(mContext, (listPics.size() > 9) ? listPics.subList(0, 9) : listPics, listPics.size(), null);
						viewHolder.attendance_img_grid.setAdapter(mPicAdapter);
						viewHolder.attendance_img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								// The grid holds at most nine cells, so this matches only the
								// ninth cell (position 8) when more photos exist. With 12 photos
								// that cell opens the detail page, while the third cell opens the
								// viewer at index 2. The cast needs the context to be a
								// TerminalDynamicActivity.
								if (position > 7 && listPics.size() > 9) {
									((TerminalDynamicActivity) mContext).gotoDetailPage(model);
								} else {
									// The grid shows the first nine photos in list order, so the
									// tapped position is also the index into the full list given
									// to the viewer.
									final Intent intent = ConstantParams.getBigImageListIntent(mContext, listPics, listPics, 255, 255, position);
									mContext.startActivity(intent);
								}
							}
						});
					} else {
						viewHolder.attendance_img_grid.setVisibility(View.GONE);
					}
				} else {
					viewHolder.attendance_img_grid.setVisibility(View.GONE);
				}
			} else {
				viewHolder.attendance_img_grid.setVisibility(View.GONE);
			}
			// Set on every bound row, even when the address line is hidden; pointX is passed as
			// the latitude and pointY as the longitude of the captured model.
			viewHolder.attendance_address_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CardLocation location = new CardLocation();
					location.setLatitude(model.getPointX());
					location.setLongitude(model.getPointY());
					Intent intent = new Intent(mContext, MapLocationShowActivity.class);
					intent.putExtra("location", location);
					mContext.startActivity(intent);
				}
			});

		}
		return convertView;
	}

	public class ViewHolder {
		TextView attendance_content_tv;
		TextView attendance_time_tv;
		TextView attendance_state_tv;
		ExpandableHeightGridView attendance_img_grid;
		TextView attendance_address_tv;
	}
}
