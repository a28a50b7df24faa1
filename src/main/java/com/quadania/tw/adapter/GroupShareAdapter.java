/*
 * Shows group shares, each as a title plus a "yyyy-MM-dd HH:mm" time line. When the list is null
 * or empty and mIsShowEmptyView is on, the adapter reports one extra row showing the emptyTextId
 * string in place of data. getCount, getItem and getView all use the same isEmptyRow test, so they
 * always agree on which mode is in effect.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.utils.TimeUtils;

import java.util.List;

/**
 * 群分享列表；列表为空且 isShowEmptyView 时显示一行 emptyTextId 的提示
 */
public class GroupShareAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SquareDetailModle> mDataList;
    private final int mType;
    private final int mEmptyTextId;
    /**
     * Defaults to true, so an empty list shows the hint row until setIsShowEmptyView(false) is
     * called.
     */
    private boolean mIsShowEmptyView = true;

    public GroupShareAdapter(Context context, List<SquareDetailModle> dataList, int type, int emptyTextId) {
        mContext = context;
        mDataList = dataList;
        mType = type;
        mEmptyTextId = emptyTextId;
    }

    public void setIsShowEmptyView(boolean isShowEmptyView) {
        mIsShowEmptyView = isShowEmptyView;
    }

    private boolean isEmptyRow() {
        return mIsShowEmptyView && (mDataList == null || mDataList.isEmpty());
    }

    @Override
    public int getCount() {
        if (isEmptyRow()) {
            // For example, an empty list with the flag on gives 1 row, and with the flag off gives
            // 0.
            return 1;
        }
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // The hint row has a null item, so click handlers must check for null before using it.
        return isEmptyRow() ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView desc = (TextView) convertView.findViewById(android.R.id.text2);
        if (isEmptyRow()) {
            // The text is set from a string resource id, not from literal text.
            title.setText(mEmptyTextId);
            // Clears the second line so a recycled data row does not keep its old time under the
            // hint.
            desc.setText("");
        } else {
            SquareDetailModle modle = mDataList.get(position);
            title.setText(modle.getTitle());
            desc.setText(TimeUtils.genDateFormatByFormatStr(modle.getCreateDatetime(), "yyyy-MM-dd HH:mm"));
        }
        return convertView;
    }
}
