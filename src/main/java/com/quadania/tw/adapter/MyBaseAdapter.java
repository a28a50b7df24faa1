/*
 * Base list adapter whose count and items come from the protected items list that subclasses fill,
 * while subclasses supply getView.
 */
package com.quadania.tw.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the items list a subclass fills (its constructor makes the list); the
 * subclass draws each row.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected List<Object> items;

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
