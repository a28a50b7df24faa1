/*
 * Lists members in one text row each, showing getShowName; updateData swaps the list and redraws.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

import java.util.List;

public class CommendListAdapter extends BaseAdapter {
	/**
	 * Overwritten on each getView call, so it holds only the last member bound.
	 */
	private MemberModel mModel;
	private final LayoutInflater mInflater;
	private List<MemberModel> mDataList;
	private final DisplayImageOptions options;

	public CommendListAdapter(Context context, List<MemberModel> dataList) {
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public void updateData(List<MemberModel> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mModel = mDataList.get(position);

		// Inflates a new view on every call and ignores convertView.
		View inflate = mInflater.inflate(R.layout.twoway_item_commend_text, parent, false);
		// The text id comes from a different package's resource class than the layout, so the
		// layout must contain a view with that id.
		TextView text = (TextView) inflate.findViewById(com.aliyun.snap.R.id.text);

		text.setText(mModel.getShowName());

		return inflate;
	}

	public class ViewHolder {
		ViewGroup root;
		TextView text;

	}
}
