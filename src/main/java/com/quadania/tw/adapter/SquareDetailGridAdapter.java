/*
 * Grid adapter that keeps image addresses in its own list and shows each one in a square
 * ImageView. Callers fill the list with setItems or addItems. getView reuses a recycled cell or
 * builds a new one, then hands the address to display, which subclasses override to change how
 * images load.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的图片九宫格，数据为图片地址
 */
public class SquareDetailGridAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * This list belongs to the adapter and is never null; the setters copy elements into it rather
     * than keeping the caller's list.
     */
    private List<String> mDataList = new ArrayList<String>();

    public SquareDetailGridAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<String> items) {
        mDataList.clear();
        // Clearing first makes setItems a full replace, and a null list simply leaves the grid
        // empty.
        addItems(items);
    }

    public void addItems(List<String> items) {
        if (items != null) {
            mDataList.addAll(items);
        }
    }

    public void removeAllItems() {
        mDataList.clear();
    }

    public List<String> getDataList() {
        // Returns the live list, so edits made through it change the grid and need
        // notifyDataSetChanged before they show.
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public String getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Converts 80dp to pixels; at density 2.0 each cell is 160 by 160 px.
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This runs for recycled cells too, so each reused view is loaded with its own row's
        // address.
        display(mDataList.get(position), imageView);
        return imageView;
    }

    protected void display(String pic, ImageView imageView) {
        ImageLoader.getInstance().displayImage(pic, imageView);
    }
}
