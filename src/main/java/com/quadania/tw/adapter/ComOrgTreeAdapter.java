/*
 * Shows organisation nodes as an expandable tree in which each row carries an icon, a name and an
 * employee-count badge. Tapping the badge area hands that row's node to OnItemDetailClickListener.
 * mDatasMap indexes the current nodes by id for getOrgNode and is rebuilt after every data load.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.component.widget.treelist.ATreeMapListViewAdapter;
import com.quadania.tw.model.OrgGroupNode;
import com.quadania.zgas.R;

import java.util.HashMap;
import java.util.List;

public class ComOrgTreeAdapter extends ATreeMapListViewAdapter<OrgGroupNode> {

	public static interface OnItemDetailClickListener {
		public void onClick(OrgGroupNode bean);
	}

	private OnItemDetailClickListener onItemDetailClickListener;
	/**
	 * Filled only by updateMap; empty until data has been loaded.
	 */
	private HashMap<String, OrgGroupNode> mDatasMap = new HashMap<String, OrgGroupNode>();

	public ComOrgTreeAdapter(ListView mTree, Context context, List<OrgGroupNode> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		updateMap(datas);
	}

	public ComOrgTreeAdapter(ListView mTree, Context context) throws IllegalArgumentException,
			IllegalAccessException {
		// Starts with no data, so getOrgNode returns null until an update method runs.
		super(mTree, context, null, 1);
	}

	/**
	 * Cleared first so earlier nodes disappear; a duplicate id keeps the last node.
	 */
	private void updateMap(List<OrgGroupNode> datas) {
		mDatasMap.clear();
		if (datas != null) {
			for (OrgGroupNode n : datas) {
				mDatasMap.put(n.getId(), n);
			}
		}
	}

	public OrgGroupNode getOrgNode(String id) {
		return mDatasMap == null ? null : mDatasMap.get(id);
	}

	/**
	 * Any exception from updateData is printed and swallowed, and the id map is still rebuilt.
	 */
	public void updateListData(List<OrgGroupNode> datas, int defaultExpandLevel) {
		try {
			updateData(datas, defaultExpandLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateMap(datas);
	}

	public void updateAllListData(List<OrgGroupNode> datas) {
		try {
			updateData(datas, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateMap(datas);
	}

	public OnItemDetailClickListener getOnItemDetailClickListener() {
		return onItemDetailClickListener;
	}

	public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClickListener) {
		this.onItemDetailClickListener = onItemDetailClickListener;
	}

	@Override
	public View getConvertView(final OrgGroupNode node, int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_com_org_node, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.node_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.node_name);
			viewHolder.num = (TextView) convertView.findViewById(R.id.node_empNum);
			viewHolder.layoutNum = convertView.findViewById(R.id.layoutNum);

			// Installed once per inflated view; the node comes from the tag set on every bind, and
			// taps are dropped while no listener is set.
			viewHolder.layoutNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrgGroupNode node = (OrgGroupNode) v.getTag();
					if (onItemDetailClickListener != null) {
						onItemDetailClickListener.onClick(node);
					}
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An icon of -1 means none; INVISIBLE keeps its space for alignment.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		viewHolder.name.setText(node.getName());
		String numStr;
		// Counts are capped for display: 250 shows "200+", and 200 shows "200".
		if (node.getEmpNum() > 200) {
			numStr = "200+";
		} else {
			numStr = node.getEmpNum() + "";
		}
		viewHolder.num.setText(numStr);
		// A count of zero or less hides the badge, though its text is still set.
		if (node.getEmpNum() > 0) {
			viewHolder.num.setVisibility(View.VISIBLE);
		} else {
			viewHolder.num.setVisibility(View.GONE);
		}
		viewHolder.layoutNum.setTag(node);
		node.setBackground(R.drawable.list_item_selector);

		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView name;
		TextView num;
		View layoutNum;
	}
}
