/*
 * Ranking list adapter over the caller's list, in which each row shows its place taken from its
 * position. setIsHour switches between the by-hours and by-days text and redraws at once. The list
 * order must therefore already match the chosen ranking, because places come from position alone.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.attendance.AttendanceRankModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 考勤排行（按天数或按工时）：每行显示名次
 */
public class AttendanceRankAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<AttendanceRankModel> mListData;
    // 当前用户，排行中自己的一行
    private final String mUserId;
    // true 按工时排行，false 按天数排行
    private boolean isHour;

    public AttendanceRankAdapter(Context context, List<AttendanceRankModel> listData, String userId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListData = listData;
        mUserId = userId;
    }

    public void setIsHour(boolean isHour) {
        this.isHour = isHour;
        // Redrawing here means callers need not notify after switching modes.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_attendance_rank, parent, false);
        }
        TextView rankTv = (TextView) convertView.findViewById(R.id.attendance_rank_tv);
        // Positions start at zero, so the first row shows place 1. For the fourth row with isHour
        // true, the by-hours string is filled with 4.
        rankTv.setText(mContext.getString(isHour ? R.string.attendance_rank_by_hours : R.string.attendance_rank_by_days, position + 1));
        return convertView;
    }
}
