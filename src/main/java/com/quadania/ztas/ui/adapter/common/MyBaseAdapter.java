/*
 * Base adapter that keeps its own copy of the items. getView picks a layout for each position and
 * inflates it only when the recycled row was built from another layout. It puts a ViewHolder in
 * the row's tag and the row's position and item in keyed tags. It then lets the subclass fill the
 * row through that holder.
 */
package com.quadania.ztas.ui.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadania.ztas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: a subclass names each row's layout and fills the row through
 * the ViewHolder kept in the row's tag.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Never null. Both the constructor and setData put a fresh ArrayList here.
     */
    protected List<T> mData;

    public MyBaseAdapter(Context context, List<T> data) {
        mContext = context;
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    }

    /**
     * The adapter keeps its own copy of the list, which getData hands out for editing; a null list
     * empties the adapter.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // This is the adapter's own list, not a copy. Whoever changes it must call
        // notifyDataSetChanged themselves.
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = getItemResource(position);
        ViewHolder holder;
        // A recycled row is reused only when it was made from the same layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)
                || ((ViewHolder) convertView.getTag()).getLayoutId() != layout) {
            // The holder records the layout it was inflated from. With several row layouts, a row
            // of one kind is then never refilled as another.
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
            holder = new ViewHolder(convertView, layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the row's listeners read its position and item from these tags
        convertView.setTag(R.id.tag_position, position);
        convertView.setTag(R.id.tag_bean, getItem(position));
        // A subclass may return null, and the recycled or new row is used then.
        View view = getItemView(position, convertView, holder);
        return view == null ? convertView : view;
    }

    /** The layout of the row at the position. */
    public abstract int getItemResource(int position);

    /** Fills the row; returns the row's view. */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);
}
