/*
 * List adapter for system messages, with each row showing a title and content from a two-line
 * layout. The data can be replaced as a whole. updateData only swaps the reference, while
 * updateDataAndMap swaps it and also tells the list view to redraw.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 任务动态消息，每行显示标题和内容
 */
public class TaskDynamicMessageAdapter extends BaseAdapter {

    private final Context mContext;
    private List<SysMessageModel> mList;

    public TaskDynamicMessageAdapter(Context context, List<SysMessageModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void updateData(List<SysMessageModel> list) {
        // The caller must call notifyDataSetChanged after this, or the list view keeps using the
        // old count and rows.
        this.mList = list;
    }

    /**
     * 换成新的列表对象
     */
    public void updateDataAndMap(List<SysMessageModel> list) {
        updateData(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SysMessageModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_two_line_chat2, parent, false);
        }
        // No holder is kept on the row, so both text views are looked up again on every bind.
        SysMessageModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(model.getContent());
        return convertView;
    }
}
