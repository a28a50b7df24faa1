/*
 * Sticky-header list adapter for inspection records from the caller's list. Each row shows the
 * start time as hour and minute, the place, an optional remark and a sync label. Rows that share a
 * header id are grouped under a date header built from a row's own start time. Start times may be
 * in seconds or milliseconds, so both rows and headers convert them through toMillis first.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.signin.LocationActionModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 巡检列表：按日期分组，未上传的记录显示"同步中"
 */
public class InspectorAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final LayoutInflater mInflater;
    private final List<LocationActionModel> mListData;

    public InspectorAdapter(Context context, List<LocationActionModel> listData) {
        mInflater = LayoutInflater.from(context);
        mListData = listData;
    }

    @Override
    public int getCount() {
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

    // 10位的时间戳是秒
    private static long toMillis(long time) {
        // The decision rests only on digit count: 1234567890 becomes 1234567890000, while a
        // 13-digit value passes through unchanged.
        return String.valueOf(time).length() == 10 ? time * 1000L : time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_inspector, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.inspector_time_tv);
            holder.state = (TextView) convertView.findViewById(R.id.inspector_state_tv);
            holder.address = (TextView) convertView.findViewById(R.id.inspector_address_tv);
            holder.remark = (TextView) convertView.findViewById(R.id.inspector_remark_tv);
            // The holder is kept on the row's tag so recycled rows skip the four findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocationActionModel model = mListData.get(position);
        holder.time.setText(DateUtils.getFromatHourAndMinute(toMillis(model.getStartTime())));
        // Only rows whose header id is -1 show the state label, and it is set both ways so a
        // recycled row does not keep it.
        holder.state.setVisibility(model.getHeaderId() == -1 ? View.VISIBLE : View.GONE);
        // The object name is preferred; when it is null or empty, the location name is used.
        holder.address.setText(TextUtils.isEmpty(model.getBehaviorObjectName())
                ? model.getLocationName() : model.getBehaviorObjectName());
        holder.remark.setText(model.getRemark());
        // Hiding an empty remark means blank remarks leave no gap in the row.
        holder.remark.setVisibility(TextUtils.isEmpty(model.getRemark()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_inspector_header, parent, false);
        }
        // The header takes its date from the row at the given position, so every row in a group
        // should fall on the same day.
        long time = toMillis(mListData.get(position).getStartTime());
        ((TextView) convertView).setText(DateUtils.getFormatDateFromLong(time) + " " + DateUtils.getWeekStr(time));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one header, so each group's rows must sit next to
        // each other in the list.
        return mListData.get(position).getHeaderId();
    }

    static class ViewHolder {
        TextView time;
        TextView state;
        TextView address;
        TextView remark;
    }
}
