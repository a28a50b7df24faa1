/*
 * Backs a two-level expandable list in which each LabelGroupModel is a group row showing its group
 * name, and each entry of its getLabels() is a child row showing getId() and getAmount(). The list
 * passed in is held by reference, so a caller that changes it must call notifyDataSetChanged. Ids
 * are plain positions and are declared unstable.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quadania.tw.model.LabelGroupItemModel;
import com.quadania.tw.model.LabelGroupModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 我的标签：每组一个标签分类，组下每行一个标签和被贴的次数
 */
public class MineLabelListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Shared with the caller rather than copied, and group positions index it directly.
     */
    private final List<LabelGroupModel> mDataList;

    public MineLabelListAdapter(Context context, List<LabelGroupModel> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose labels list is null reports zero children, so it still shows and can
        // expand without rows.
        List<LabelGroupItemModel> labels = mDataList.get(groupPosition).getLabels();
        return labels == null ? 0 : labels.size();
    }

    @Override
    public LabelGroupModel getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public LabelGroupItemModel getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getLabels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false: after the list changes, the
        // same id may point at a different group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and only the text is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_label_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(getGroup(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_label_child, parent, false);
        }
        LabelGroupItemModel item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text)).setText(item.getId());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(String.valueOf(item.getAmount()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on label rows.
        return true;
    }
}
