/*
 * Shows group join requests, each with the requester's name and the requested group's name. The
 * names are looked up in a member map and a group map keyed by id. updateData replaces the list
 * and both maps together and then notifies, so rows and lookups always come from the same
 * snapshot.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.RequestGroupModel;
import com.quadania.zgas.R;

import java.util.List;
import java.util.Map;

/**
 * 群通知：每行是申请人和所申请的群，名称从两张表里取，取不到时显示 id
 */
public class GroupNotifListAdapter extends BaseAdapter {

	private final Context mContext;
	private final String mUserId;
	private List<RequestGroupModel> mList;
	private Map<String, MemberModel> mMemberMap;
	private Map<String, GroupModel> mGroupMap;

	public GroupNotifListAdapter(Context context, List<RequestGroupModel> list, String userId,
			Map<String, MemberModel> memberMap, Map<String, GroupModel> groupMap) {
		this.mContext = context;
		this.mList = list;
		this.mUserId = userId;
		this.mMemberMap = memberMap;
		this.mGroupMap = groupMap;
	}

	public void updateData(List<RequestGroupModel> list, Map<String, MemberModel> memberMap,
			Map<String, GroupModel> groupMap) {
		this.mList = list;
		this.mMemberMap = memberMap;
		this.mGroupMap = groupMap;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null here, because the size is read without a check.
		return mList.size();
	}

	@Override
	public RequestGroupModel getItem(int position) {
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
		RequestGroupModel model = getItem(position);
		// Both maps must be non-null. An id that is missing from a map is shown as the raw id
		// instead of a name.
		MemberModel member = mMemberMap.get(model.getUserId());
		GroupModel group = mGroupMap.get(model.getGroupId());
		((TextView) convertView.findViewById(R.id.tv_title))
				.setText(member != null ? member.getName() : model.getUserId());
		((TextView) convertView.findViewById(R.id.tv_content))
				.setText(group != null ? group.getName() : model.getGroupId());
		return convertView;
	}
}
