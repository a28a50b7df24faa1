/*
 * Plain list adapter over the caller's participant list, which it keeps by reference. Each
 * participant's user id appears in the platform's one-line text row.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.SquareParticipantsModel;

import java.util.List;

/**
 * 广场内容的阅读人列表；isRead 为 true 时是已读的人
 */
public class SquareReadAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SquareParticipantsModel> mDataList;
    private final boolean mIsRead;

    public SquareReadAdapter(Context context, List<SquareParticipantsModel> dataList, boolean isRead) {
        mContext = context;
        mDataList = dataList;
        mIsRead = isRead;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public SquareParticipantsModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the platform row layout is itself a TextView, so the cast on the next
            // line works without a holder or a findViewById call.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getUserId());
        return convertView;
    }
}
