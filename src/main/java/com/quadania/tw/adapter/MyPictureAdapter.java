/*
 * Grid adapter over image files. Each cell loads the file at getFilePath() through ImageLoader and
 * overlays a select or unselect mark that appears only in selection mode. updateData and
 * setShowDelete only store state, so the caller must call notifyDataSetChanged for the grid to
 * redraw.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.model.MyFileModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文件中的图片页：网格显示本机图片，选择模式（setShowDelete(true)）下显示是否选中
 */
public class MyPictureAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Holds the caller's list by reference, so clearItems also empties that list.
     */
    private List<MyFileModel> mItems = new ArrayList<MyFileModel>();
    private boolean mShowDelete;
    private final DisplayImageOptions options;

    public MyPictureAdapter(Context context) {
        this.mContext = context;
        // The loading image and the empty-uri image are both the default logo; bitmaps are cached
        // in memory and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error_logo)
                .showImageForEmptyUri(R.drawable.default_error_logo).cacheInMemory(true).considerExifParams(true)
                .build();
    }

    public void updateData(List<MyFileModel> items) {
        // A null argument becomes a new empty list, so getCount and clearItems never see null.
        mItems = items == null ? new ArrayList<MyFileModel>() : items;
    }

    public List<MyFileModel> getItems() {
        return mItems;
    }

    public void clearItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setShowDelete(boolean showDelete) {
        this.mShowDelete = showDelete;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MyFileModel getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_pick_image, parent, false);
        }
        MyFileModel model = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        ImageView check = (ImageView) convertView.findViewById(R.id.img_check);
        String path = model.getFilePath();
        ImageLoader.getInstance().displayImage(path != null && !path.startsWith("file://") ? "file://" + path : path, img, options);
        check.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        // The mark image follows isSelect even while the mark is hidden.
        check.setImageResource(model.isSelect() ? R.drawable.photo_select_img : R.drawable.photo_unselect_img);
        return convertView;
    }
}
