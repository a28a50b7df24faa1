/*
 * Leaves row building to subclasses: getView only forwards to getItemView, and subclasses also
 * report which view id inside a row is its SwipeLayout.
 */
package com.quadania.component.widget.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 行里带 SwipeLayout 的列表适配器：子类给出行视图和行里侧滑布局的 id
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** 行里 SwipeLayout 的 id */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /** 数据变了，刷新列表 */
    public void notifyDatasetChanged() {
        // Only forwards to BaseAdapter.notifyDataSetChanged, which redraws the list.
        notifyDataSetChanged();
    }
}
