/*
 * Wraps each picture cell made by SignDetailPicAdapter in a square FrameLayout with a text overlay
 * on top. The overlay shows mTotal on the last cell only when the total is larger than the number
 * of cells. For example, a grid of nine with 12 pictures in total shows "12" over the ninth
 * picture.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 动态列表里的图片九宫格：pics 为显示的图片地址（最多九张），total 为图片总数；
 * 总数多于显示的张数时，最后一格上写出总数；options 为 null 时用 ImageLoader 的默认设置
 */
public class PhotoListPicAdapter extends SignDetailPicAdapter {

    private int mTotal;

    public PhotoListPicAdapter(Context context, List<String> pics, int total, DisplayImageOptions options) {
        super(context, pics, options);
        mTotal = total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        // On reuse, the inner picture view (child 0 of the frame) is passed to the parent adapter
        // to be rebound.
        View imageView = super.getView(position, cell == null ? null : cell.getChildAt(0), parent);
        if (cell == null) {
            cell = new FrameLayout(mContext);
            // Cells are 80 dp square, which is 160 pixels at a density of 2.0.
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 80);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
            TextView countView = new TextView(mContext);
            countView.setGravity(Gravity.CENTER);
            countView.setTextColor(Color.WHITE);
            countView.setBackgroundColor(0x80000000);
            cell.addView(countView, new FrameLayout.LayoutParams(size, size));
        }
        // Child 1 is the overlay added after the picture, so it draws on top of it.
        TextView countView = (TextView) cell.getChildAt(1);
        if (position == getCount() - 1 && mTotal > getCount()) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(mTotal));
        } else {
            countView.setVisibility(View.GONE);
        }
        return cell;
    }
}
