/*
 * Album list adapter in which keyList fixes the order of rows and mapList maps each key to that
 * album's image paths. Each row shows the album's first image, the last segment of its key as the
 * name, and the image count. Callers fill both collections in place through getKeyList and
 * getMapList, then call notifyDataSetChanged; the adapter never fills them itself.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册列表：每行是 keyList 中的一个相册（第一个是全部照片），显示第一张图、相册名和张数；
 * 调用方通过 getKeyList、getMapList 填数据
 */
public class PickImageListAdapter extends BaseAdapter {
    private Context mContext;
    private final DisplayImageOptions options;
    private ArrayList<String> keyList = new ArrayList<String>();
    /**
     * Keys are expected to match keyList entries; a key with no entry here reads as an album with
     * no images.
     */
    private Map<String, ArrayList<String>> mapList = new HashMap<String, ArrayList<String>>();

    public PickImageListAdapter(Context mContext) {
        this.mContext = mContext;
        // Same look as the picker grid, plus a disk cache for the cover images.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error_logo)
                .showImageForEmptyUri(R.drawable.default_error_logo).cacheInMemory(true).considerExifParams(true)
                .cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return keyList.size();
    }

    @Override
    public ArrayList<String> getItem(int position) {
        // Returns null when mapList has no entry for the key.
        return mapList.get(keyList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pick_image_album, parent, false);
            viewHold.img = (ImageView) convertView.findViewById(R.id.img);
            viewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        ArrayList<String> images = getItem(position);
        int count = images == null ? 0 : images.size();
        // 目录路径只显示最后一级目录名
        viewHold.tv_title.setText(StringUtils.lastSubString(keyList.get(position)) + "(" + count + ")");
        if (count > 0) {
            ImageLoader.getInstance().displayImage(images.get(0), viewHold.img, options);
        } else {
            // Resets the cover so a recycled row does not keep another album's image.
            viewHold.img.setImageResource(R.drawable.default_error_logo);
        }
        return convertView;
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public Map<String, ArrayList<String>> getMapList() {
        return mapList;
    }

    class ViewHold {
        ImageView img;
        TextView tv_title;
    }
}
