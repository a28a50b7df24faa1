/*
 * Shows each group's name and its creator's name. The creator's name is looked up in a member map
 * keyed by id. updateData swaps the list without notifying, so the caller must call
 * notifyDataSetChanged for the rows to change.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

import java.util.HashMap;
import java.util.List;

/**
 * 更多群：每行群名和群主名（群主从成员表里取）
 */
public class GroupMoreListAdapter extends BaseAdapter {

	private final Context mContext;
	private List<GroupModel> mList;
	private final HashMap<String, MemberModel> mMemberMap;
	private ListView mListView;

	public GroupMoreListAdapter(Context context, List<GroupModel> list, HashMap<String, MemberModel> memberMap) {
		this.mContext = context;
		this.mList = list;
		this.mMemberMap = memberMap;
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	public void updateData(List<GroupModel> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, which covers the gap before the first data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public GroupModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_two_line_chat2, null);
		}
		GroupModel model = getItem(position);
		// A null map or a creator id not in the map leaves the second line empty instead of
		// failing.
		MemberModel creator = mMemberMap == null ? null : mMemberMap.get(model.getCreatorId());
		((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getName());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(creator != null ? creator.getName() : "");
		return convertView;
	}
}
