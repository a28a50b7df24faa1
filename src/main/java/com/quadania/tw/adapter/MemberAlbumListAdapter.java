/*
 * Shows album images in a grid, one URL per cell. Loading is handed to the shared Universal Image
 * Loader instance. Each cell reuses a layout that has an image and a count text, with the count
 * text hidden.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 个人资料里的相册：一格一张图
 */
public class MemberAlbumListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mUrls;

    public MemberAlbumListAdapter(Context context, List<String> urls) {
        this.mContext = context;
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        // The URL list must be non-null; it is used as given, not copied.
        return mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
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
        // The image for this position is requested every time the view is bound, so a recycled
        // cell is pointed at its new URL.
        ImageLoader.getInstance().displayImage(getItem(position), (ImageView) convertView.findViewById(R.id.img));
        // Hidden on every bind, because this layout's count text is not used for album cells.
        convertView.findViewById(R.id.text).setVisibility(View.GONE);
        return convertView;
    }
}
