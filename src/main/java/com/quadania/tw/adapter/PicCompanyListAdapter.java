/*
 * List adapter for choosing companies. Each row shows a company name and a check box that is
 * checked when the company's uuid is found in the comma-separated mIds string. Rows are appended
 * with addItems and cleared with removeAllItems. Neither method notifies, so the caller must call
 * notifyDataSetChanged after them.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择公司的列表；ids（逗号分隔）中的公司一开始就勾选
 */
public class PicCompanyListAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mIds;
    /**
     * The adapter owns this list, and items are copied in with addAll.
     */
    private final List<CompanyInfoModel> mDataList = new ArrayList<CompanyInfoModel>();

    public PicCompanyListAdapter(Context context, String ids) {
        mContext = context;
        mIds = ids;
    }

    public void addItems(List<CompanyInfoModel> items) {
        if (items != null) {
            mDataList.addAll(items);
        }
    }

    public void removeAllItems() {
        mDataList.clear();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CompanyInfoModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pick_company, parent, false);
        }
        CompanyInfoModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(model.getCompanyName());
        ((CheckBox) convertView.findViewById(R.id.check)).setChecked(
                StringUtils.containInIds(model.getCompanyUuid(), mIds));
        return convertView;
    }
}
