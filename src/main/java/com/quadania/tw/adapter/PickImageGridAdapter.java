/*
 * Backs an image picker grid whose first cell is a camera entry and whose other cells show the
 * paths in list. Tapping an image cell's check mark toggles its path in selectPath. A new path is
 * refused once the selection plus currentPicNum reaches picMaxNum. After each change the grid
 * redraws and handler receives message 61442. selectPath starts as a copy of nextChoosetList, and
 * callers read the final choice through getSelectPath.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;

/**
 * 选图网格：第 0 格是拍照入口，其后是 list 中的图片（getItem(position) 即 list.get(position - 1)）。
 * 点击右上角的勾选中或取消，已选加上调用方已有的 currentPicNum 张不超过 picMaxNum；
 * 每次变化向 handler 发送 61442。从 MineDetailEditActivity 进入时只点选一张，不显示勾选。
 */
public class PickImageGridAdapter extends BaseAdapter {

    private final Activity mContext;
    private ArrayList<String> list;
    /**
     * Owned by the adapter; the caller's starting list is copied in, not kept.
     */
    private final ArrayList<String> selectPath = new ArrayList<String>();
    private final int picMaxNum;
    private final Handler mHandler;
    private final int currentPicNum;
    private final boolean showCheck;
    private final int width;
    private final DisplayImageOptions options;

    public PickImageGridAdapter(Activity context, ArrayList<String> list, ArrayList<String> nextChoosetList, int picMaxNum,
                                Handler handler, int currentPicNum, String fromFlag) {
        this.mContext = context;
        this.list = list;
        if (nextChoosetList != null) {
            selectPath.addAll(nextChoosetList);
        }
        this.picMaxNum = picMaxNum;
        this.mHandler = handler;
        this.currentPicNum = currentPicNum;
        // When fromFlag is "MineDetailEditActivity", cells show no check mark, so toggle is never
        // reached.
        this.showCheck = !"MineDetailEditActivity".equals(fromFlag);
        // 三列，每格为屏幕宽度的三分之一
        this.width = PxUtils.getDeviceWidth() / 3;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error_logo)
                .showImageForEmptyUri(R.drawable.default_error_logo).cacheInMemory(true).considerExifParams(true)
                .build();
    }

    /**
     * Only swaps the list, so the caller must call notifyDataSetChanged.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public ArrayList<String> getSelectPath() {
        return selectPath;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int getCount() {
        // The extra 1 is the camera cell, which exists even when the list is null.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // The camera cell has no path, so position 0 gives null.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_pick_image, parent, false);
            // Width and height are fixed when the cell is created, which keeps cells square;
            // recycled views keep these params.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder = new ViewHold();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        if (position == 0) {
            holder.img.setImageResource(R.drawable.pick_image_camera);
            // The mark is hidden here because a recycled image cell may have shown it.
            holder.check.setVisibility(View.GONE);
            return convertView;
        }
        final String path = getItem(position);
        ImageLoader.getInstance().displayImage(path, holder.img, options);
        if (!showCheck) {
            holder.check.setVisibility(View.GONE);
            return convertView;
        }
        holder.check.setVisibility(View.VISIBLE);
        holder.check.setImageResource(selectPath.contains(path) ? R.drawable.photo_select_img : R.drawable.photo_unselect_img);
        // The listener is set on every bind, so a recycled view toggles the path it shows now, not
        // the one it showed before.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(path);
            }
        });
        return convertView;
    }

    private void toggle(String path) {
        if (selectPath.contains(path)) {
            selectPath.remove(path);
        } else if (selectPath.size() + currentPicNum >= picMaxNum) {
            Toast.makeText(mContext, mContext.getString(R.string.most_select_start) + picMaxNum
                    + mContext.getString(R.string.most_select_end), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectPath.add(path);
        }
        // Redraws so the tapped cell's mark follows the new selection.
        notifyDataSetChanged();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(61442);
        }
    }

    class ViewHold {
        ImageView img;
        ImageView check;
    }
}
