/*
 * Caches a row's child views by id, so each findViewById runs once per row. It also records the
 * layout the row came from, which MyBaseAdapter compares before it reuses a row.
 */
package com.quadania.ztas.ui.adapter.common;

import android.util.SparseArray;
import android.view.View;

/**
 * A row's views found by id once and kept, for MyBaseAdapter.
 */
public class ViewHolder {
    private final View mItemView;
    private final int mLayoutId;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView, int layoutId) {
        mItemView = itemView;
        mLayoutId = layoutId;
    }

    /**
     * Package-private, read only by MyBaseAdapter to check that a recycled row was made from the
     * layout it needs.
     */
    int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // The first lookup searches the row's tree. Later calls for the same id come from the
            // SparseArray.
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }
}
