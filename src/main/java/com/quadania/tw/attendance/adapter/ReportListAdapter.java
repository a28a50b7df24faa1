/*
 * Base list adapter for the report screens. It holds the caller's list by reference and uses a row
 * layout with name, date and state views. getView recycles rows through a holder kept on the tag,
 * then asks the subclass for the row's name, date and local flag. The state label is shown only
 * for local records, so subclasses implement just those three accessors.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.zgas.R;

import java.util.List;

/**
 * 上报列表（拍照、销量、促销员）：名称、日期，本地未上传的显示"同步中"
 */
public abstract class ReportListAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<T> mListData;

    protected ReportListAdapter(Context context, List<T> listData) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_terminal_report, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.report_name_tv);
            holder.date = (TextView) convertView.findViewById(R.id.report_date_tv);
            holder.state = (TextView) convertView.findViewById(R.id.report_state_tv);
            // The holder is stored on the row so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T model = mListData.get(position);
        holder.name.setText(name(model));
        holder.date.setText(date(model));
        // Visibility is set in both directions so a recycled row from a local record does not keep
        // its label.
        holder.state.setVisibility(isLocal(model) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The subclass decides the row name; the base class calls this on every bind.
     */
    protected abstract String name(T model);

    protected abstract String date(T model);

    protected abstract boolean isLocal(T model);

    static class ViewHolder {
        TextView name;
        TextView date;
        TextView state;
    }
}
