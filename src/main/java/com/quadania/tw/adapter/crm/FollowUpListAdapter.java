/*
 * List adapter for follow-up records over a list it owns, which starts empty and is never null.
 * Each row shows the record's offset as text in the platform's one-line row. isFromCustomer only
 * stores a flag describing where the list is shown.
 */
package com.quadania.tw.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.crm.FollowUpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录列表；isFromCustomer 为 true 时列表在某个客户的详情里
 */
public class FollowUpListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FollowUpModel> mDataList = new ArrayList<FollowUpModel>();
    private boolean mIsFromCustomer;

    public FollowUpListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Despite its name, this is a setter: it stores the flag and returns nothing.
     */
    public void isFromCustomer(boolean isFromCustomer) {
        mIsFromCustomer = isFromCustomer;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public FollowUpModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform row's root is a TextView, so the next line casts it directly.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position).getOffset()));
        // String.valueOf gives setText plain text for the offset value.
        return convertView;
    }
}
