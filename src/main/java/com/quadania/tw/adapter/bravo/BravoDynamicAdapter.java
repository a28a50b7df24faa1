/*
 * List adapter over the caller's list, kept by reference. For each item it inflates the platform's
 * one-line row and binds no data to it. Of the constructor arguments, only the context and the
 * list are stored.
 */
package com.quadania.tw.adapter.bravo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadania.tw.model.BravoDynamicModel;

import java.util.List;

/**
 * 点赞动态列表：dynamicType 为 "global_dynamic" 时是全公司的动态，否则是 userId 的动态。
 * BravoDynamicModel 还没有字段，条目只是空行
 */
public class BravoDynamicAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BravoDynamicModel> mDataList;

    public BravoDynamicAdapter(Context context, List<BravoDynamicModel> dataList, String mineId, String userId,
                               String dynamicType, String companyId, boolean isGlobal) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public BravoDynamicModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Nothing is set on the row, so every row stays exactly as the platform layout
            // inflates it.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        return convertView;
    }
}
