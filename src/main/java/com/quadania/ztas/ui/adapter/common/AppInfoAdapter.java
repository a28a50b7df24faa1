/*
 * Shows rows of {label, value} string pairs in one fixed row layout, with MyBaseAdapter doing the
 * view recycling.
 */
package com.quadania.ztas.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadania.ztas.R;

import java.util.Arrays;

/**
 * The app info list: each row a {label, value} pair.
 */
public class AppInfoAdapter extends MyBaseAdapter<String[]> {

    public AppInfoAdapter(Context context, String[][] infos) {
        // A null array gives an empty list, because MyBaseAdapter turns a null list into an empty
        // one.
        super(context, infos == null ? null : Arrays.asList(infos));
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_app_info;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        String[] info = getItem(position);
        TextView tvLabel = holder.getView(R.id.tv_title);
        TextView tvValue = holder.getView(R.id.tv_content);
        // A row shorter than two entries shows a blank where its value is missing. For example,
        // {"Version"} shows the label with an empty value.
        tvLabel.setText(info.length > 0 ? info[0] : "");
        tvValue.setText(info.length > 1 ? info[1] : "");
        // The row is filled in place, so the recycled view itself is returned.
        return convertView;
    }
}
