/*
 * List adapter for department attendance exceptions over the caller's list, kept by reference.
 * Each new row inflates list_item_attendance_exception and is returned without model data bound to
 * it. getItem returns the model as Object, so callers must cast.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadania.tw.model.attendance.AttendanceExceptionModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 部门考勤异常列表
 */
public class AttendanceExceptionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<AttendanceExceptionModel> mListData;

    public AttendanceExceptionAdapter(Context context, List<AttendanceExceptionModel> listData) {
        mInflater = LayoutInflater.from(context);
        mListData = listData;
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
            // Rows are inflated only when none is recycled; an existing view is returned as is.
            convertView = mInflater.inflate(R.layout.list_item_attendance_exception, parent, false);
        }
        return convertView;
    }
}
