/*
 * Holds its own list of square items and shows each as a title line plus a second line of
 * publisher and time. addItems and removeAllItems change the list without notifying, so the caller
 * must call notifyDataSetChanged afterwards. getItems and getModles both return that same live
 * list.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场列表（话题、技术、新闻），每条显示标题、发布人和时间
 */
public class FindCommonAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SquareDetailModle> mModles = new ArrayList<SquareDetailModle>();

    public FindCommonAdapter(Context context) {
        mContext = context;
    }

    public void addItems(List<SquareDetailModle> items) {
        // A null batch is ignored, so pagination code can pass a failed load without checking it
        // first.
        if (items != null) {
            mModles.addAll(items);
        }
    }

    public void removeAllItems() {
        mModles.clear();
    }

    public List<SquareDetailModle> getItems() {
        return mModles;
    }

    public List<SquareDetailModle> getModles() {
        return mModles;
    }

    @Override
    public int getCount() {
        return mModles.size();
    }

    @Override
    public SquareDetailModle getItem(int position) {
        return mModles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the platform two-line layout, with text1 and text2.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SquareDetailModle modle = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(modle.getTitle());
        // With no publisher, only the date shows. Otherwise the name is followed by two spaces and
        // then the "yyyy-MM-dd HH:mm" time.
        String fromWho = modle.getFromWho() == null ? "" : modle.getFromWho() + "  ";
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(fromWho
                + TimeUtils.genDateFormatByFormatStr(modle.getCreateDatetime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
