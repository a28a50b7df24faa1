/*
 * List adapter for customer dynamics that shows each entry's creation time, formatted as
 * "yyyy-MM-dd HH:mm", in the platform's one-line row. Its list is created here and never null, so
 * getCount needs no null check.
 */
package com.quadania.tw.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.crm.CustomerDynamicModel;
import com.quadania.tw.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户动态列表，每条显示动态的时间
 */
public class CustomerDynamicListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CustomerDynamicModel> mDataList = new ArrayList<CustomerDynamicModel>();

    public CustomerDynamicListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CustomerDynamicModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the platform layout is a single TextView, which is what makes the cast
            // on the next line valid.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(TimeUtils.genDateFormatByFormatStr(getItem(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The row is returned with only its text replaced, so a recycled view carries nothing over
        // from its earlier row.
        return convertView;
    }
}
