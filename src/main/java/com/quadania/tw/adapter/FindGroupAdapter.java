/*
 * Binds group rows in a list: getView inflates cover_group_item only when no view is recycled,
 * keeps the three child views in a ViewHolder stored as the view's tag, then fills logo, name and
 * member count from the GroupModel at that position in the inherited items list. The logo loads
 * asynchronously through the shared ImageLoader with the options built in the constructor. On
 * completion, imageLoadListener replaces the image with the drawable returned by
 * ImageUtils.getTWSmallDrawable.
 */
package com.quadania.tw.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;

public class FindGroupAdapter extends MyBaseAdapter {
    private final LayoutInflater layoutInflater;
    private final DisplayImageOptions options;

    public FindGroupAdapter(Activity mContext) {
        layoutInflater = LayoutInflater.from(mContext);
        // The list starts empty and is filled from outside; getView casts every entry to
        // GroupModel, so another type in the list throws ClassCastException when its row is bound.
        items = new ArrayList<>();

        // The default logo shows while loading, for a null or empty URI and on failure;
        // resetViewBeforeLoading clears the image a recycled row still holds before the new load,
        // and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With null as root, the root element of cover_group_item has no parent to resolve its
            // layout_ attributes against.
            convertView = layoutInflater.inflate(R.layout.cover_group_item, null);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvPersonCount = (TextView) convertView.findViewById(R.id.tvPersonCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupModel detailModle = (GroupModel) items.get(position);
        // With a null avatar the empty-URI image is shown, so a recycled row does not keep the
        // logo it showed before.
        String avatar = detailModle != null ? detailModle.getThumAvatar() : null;
        ImageLoader.getInstance().displayImage(avatar, holder.ivLogo, options, imageLoadListener);

        // A null model or null members clears the count on a recycled view.
        if (detailModle != null && detailModle.getMembers() != null) {
            // The count is the number of comma-separated entries, so "a,b,c" shows 3; an empty
            // string still shows 1 because split returns one empty element.
            String[] personCount = detailModle.getMembers().split(",");
            int size = personCount.length;
            holder.tvPersonCount.setText("" + size);
        } else {
            holder.tvPersonCount.setText("");
        }
        if (detailModle != null && detailModle.getName() != null) {
            holder.tvTitle.setText(detailModle.getName());
        } else {
            holder.tvTitle.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvPersonCount;
    }

    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A completed load without a bitmap falls back to the default logo; otherwise the
            // bitmap is converted by ImageUtils.getTWSmallDrawable. The cast holds because
            // displayImage is only given holder.ivLogo.
            if (loadedImage == null) {
                ((ImageView) view).setImageResource(R.drawable.default_logo);
            } else {
                ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
