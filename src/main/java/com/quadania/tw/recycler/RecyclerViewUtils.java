/*
 * Sets a single header on a RecyclerView wrapped in HFRecyclerViewAdapter; any other adapter
 * causes an IllegalArgumentException.
 */
package com.quadania.tw.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的头部：适配器须为 HFRecyclerViewAdapter
 */
public class RecyclerViewUtils {

    /**
     * 设置唯一的头部，已有头部时不再加
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HFRecyclerViewAdapter)) {
            throw new IllegalArgumentException("the adapter must be a HFRecyclerViewAdapter");
        }
        HFRecyclerViewAdapter hfAdapter = (HFRecyclerViewAdapter) adapter;
        // Once any header exists, later calls are ignored, even with a different view.
        if (hfAdapter.getHeaderViewsCount() == 0) {
            hfAdapter.addHeaderView(view);
        }
    }
}
