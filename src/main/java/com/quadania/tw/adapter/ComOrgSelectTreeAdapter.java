/*
 * Shows organisation nodes as an expandable tree where the user picks nodes by id, in single or
 * multiple mode. mDatasMap indexes the current nodes by id for getOrgNode and is rebuilt after
 * each data load. mCheckSet holds picked ids, and mForbidSet holds ids that cannot be picked and
 * whose check slot is hidden. Tapping a slot calls check, which updates mCheckSet by mode, tells
 * OnCheckSetChangeListener and redraws.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.component.widget.treelist.ATreeMapListViewAdapter;
import com.quadania.tw.model.OrgGroupNode;
import com.quadania.zgas.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComOrgSelectTreeAdapter extends ATreeMapListViewAdapter<OrgGroupNode> {

	/**
	 * The boolean is true when the node ends up checked after the change and false when it ends up
	 * unchecked.
	 */
	public static interface OnCheckSetChangeListener {
		public void onCheckChange(OrgGroupNode node, boolean andRemove);
	}

	private OnCheckSetChangeListener onCheckSetChangeListener;
	private HashMap<String, OrgGroupNode> mDatasMap = new HashMap<String, OrgGroupNode>();
	private Set<String> mCheckSet;
	private Set<String> mForbidSet;// 禁止选择的Set集合
	/**
	 * Any value other than 0 or 1 makes check leave the set unchanged while still calling the
	 * listener and redrawing.
	 */
	private int mSelectMode;

	public ComOrgSelectTreeAdapter(ListView mTree, Context context, List<OrgGroupNode> datas, int defaultExpandLevel,
			int mode) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		updateMap(datas);
		mSelectMode = mode;
		mCheckSet = new HashSet<String>();
	}

	/**
	 * Starts with no data, so getOrgNode returns null until an update method loads nodes.
	 */
	public ComOrgSelectTreeAdapter(ListView mTree, Context context, int mode) throws IllegalArgumentException,
			IllegalAccessException {
		super(mTree, context, null, 1);
		mSelectMode = mode;
		mCheckSet = new HashSet<String>();
	}

	/**
	 * Cleared first so nodes from an earlier load disappear; a duplicate id keeps the last node.
	 */
	private void updateMap(List<OrgGroupNode> datas) {
		mDatasMap.clear();
		if (datas != null) {
			for (OrgGroupNode n : datas) {
				mDatasMap.put(n.getId(), n);
			}
		}
	}

	/**
	 * Redraws so forbidden nodes lose their slot. Ids already in mCheckSet stay checked.
	 */
	public void setForbidSet(Set<String> forbidSet) {
		mForbidSet = forbidSet;
		notifyDataSetChanged();
	}

	/**
	 * Adds ids with no listener call and no redraw; in single mode this can leave several ids
	 * checked until the next check call.
	 */
	public void setExistSet(Set<String> existSet) {
		if (existSet != null) {
			mCheckSet.addAll(existSet);
		}
	}

	public OrgGroupNode getOrgNode(String id) {
		return mDatasMap == null ? null : mDatasMap.get(id);
	}

	/**
	 * Reflection errors from updateData are printed and swallowed, and the id map is rebuilt
	 * regardless.
	 */
	public void updateListData(List<OrgGroupNode> datas, int defaultExpandLevel) {
		try {
			updateData(datas, defaultExpandLevel);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		updateMap(datas);
	}

	/**
	 * Same as updateListData with expand level 0.
	 */
	public void updateAllListData(List<OrgGroupNode> datas) {
		try {
			updateData(datas, 0);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		updateMap(datas);
	}

	@Override
	public View getConvertView(final OrgGroupNode node, int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_com_org_select_node, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.node_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.node_name);
			viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
			viewHolder.actionRoot = convertView.findViewById(R.id.actionRoot);

			// Installed once per inflated view; the node comes from the tag set on every bind
			// below.
			viewHolder.actionRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrgGroupNode node = (OrgGroupNode) v.getTag();
					check(node);
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An icon of -1 means none; INVISIBLE keeps its space so names stay aligned.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		viewHolder.name.setText(node.getName());
		viewHolder.check.setChecked(mCheckSet.contains(node.getId()));
		viewHolder.actionRoot.setVisibility(View.VISIBLE);
		if (mForbidSet != null && mForbidSet.contains(node.getId())) {
			viewHolder.actionRoot.setVisibility(View.GONE);
		}
		viewHolder.actionRoot.setTag(node);
		node.setBackground(R.drawable.btn_white_gray_selector);

		return convertView;
	}

	public void check(OrgGroupNode node) {
		String id = node.getId();
		// Forbidden nodes are ignored entirely: no set change, no callback, no redraw.
		if (mForbidSet == null || (mForbidSet != null && !mForbidSet.contains(node.getId()))) {
			// 0: single selection, 1: multiple selection
			if (mSelectMode == 0) {
				// Single mode, with {a} checked: tapping a gives {}, tapping b gives {b}.
				if (mCheckSet.contains(id)) {
					mCheckSet.clear();
				} else {
					mCheckSet.clear();
					mCheckSet.add(id);
				}
			} else if (mSelectMode == 1) {
				if (mCheckSet.contains(id)) {
					mCheckSet.remove(id);
				} else {
					mCheckSet.add(id);
				}
			}
			if (onCheckSetChangeListener != null) {
				onCheckSetChangeListener.onCheckChange(node, mCheckSet.contains(id));
			}
			notifyDataSetChanged();
		}
	}

	public Set<String> getCheckedSet() {
		return mCheckSet;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView name;
		CheckBox check;
		View actionRoot;
	}

	public OnCheckSetChangeListener getOnCheckSetChangeListener() {
		return onCheckSetChangeListener;
	}

	public void setOnCheckSetChangeListener(OnCheckSetChangeListener onCheckSetChangeListener) {
		this.onCheckSetChangeListener = onCheckSetChangeListener;
	}
}
