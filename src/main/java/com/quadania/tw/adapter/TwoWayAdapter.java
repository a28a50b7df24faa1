/*
 * Grid adapter over two parallel lists. icons sets the number of cells and each cell's image, and
 * counts gives the number shown for the same position. counts must be at least as long as icons,
 * or binding the last cells throws.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 个人资料里的勋章：一格一个图标和次数，icons 与 counts 一一对应；图标为 "ic_bravo" 时用本地勋章图
 */
public class TwoWayAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mIcons;
    private final List<Integer> mCounts;

    public TwoWayAdapter(Context context, List<String> icons, List<Integer> counts) {
        this.mContext = context;
        this.mIcons = icons;
        this.mCounts = counts;
    }

    @Override
    public int getCount() {
        // Neither list is checked for null, so both must be set.
        return mIcons.size();
    }

    @Override
    public String getItem(int position) {
        return mIcons.get(position);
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
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        String icon = getItem(position);
        // This marker string selects the bundled drawable; any other value is passed to
        // ImageLoader as an address.
        if ("ic_bravo".equals(icon)) {
            img.setImageResource(R.drawable.ic_bravo);
        } else {
            ImageLoader.getInstance().displayImage(icon, img);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText("x" + mCounts.get(position));
        return convertView;
    }
}
