/*
 * Binds two parallel arrays, cell titles and icon resource ids, to grid cells. Each cell's
 * ViewHolder is stored as the cell view's tag and reused when the grid recycles the view.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.zgas.R;

/**
 * 图标加文字的格子（添加附件、分享等弹框）。每格的 ViewHolder 的 tag 是该格图标资源 id 的文字，
 * 点击时按它区分是哪一项。
 */
public class CommonAddGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mTitles;
	private final int[] mResourceIds;

	public CommonAddGridAdapter(Context context, String[] titles, int[] resourceIds) {
		this.mContext = context;
		this.mTitles = titles;
		this.mResourceIds = resourceIds;
	}

	@Override
	public int getCount() {
		// The number of cells follows the resource-id array; a null array gives zero cells. The
		// titles array must be at least as long, or getView fails on a missing index.
		return mResourceIds == null ? 0 : mResourceIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.grid_item_common_add, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource(mResourceIds[position]);
		holder.title.setText(mTitles[position]);
		// Set on every bind, because a recycled holder still carries the previous cell's value.
		holder.tag = String.valueOf(mResourceIds[position]);
		return convertView;
	}

	/**
	 * Kept as the cell view's tag, so a click handler can read the clicked cell's holder from the
	 * view.
	 */
	public class ViewHolder {
		ImageView img;
		TextView title;
		Object tag;

		/** 该格图标资源 id 的文字 */
		public Object getTag() {
			return tag;
		}
	}
}
