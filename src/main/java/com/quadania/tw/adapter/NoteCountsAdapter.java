/*
 * Grid adapter that shows one number per cell from the given list, reusing the icon-and-count cell
 * layout with its icon hidden.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.zgas.R;

import java.util.List;

/**
 * 个人资料里的成就数：一格一个数
 */
public class NoteCountsAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, so changes made by the caller show after notifyDataSetChanged.
     */
    private final List<Integer> mCounts;

    public NoteCountsAdapter(Context context, List<Integer> counts) {
        this.mContext = context;
        this.mCounts = counts;
    }

    @Override
    public int getCount() {
        return mCounts.size();
    }

    @Override
    public Integer getItem(int position) {
        return mCounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_icon_count, parent, false);
        }
        // The icon is hidden on every bind, so cells show only the number. getItem returns an
        // Integer, so a null entry shows as the text "null".
        convertView.findViewById(R.id.img).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.text)).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
