/*
 * Binds FindMenuModel items into find_hide_list_menu_item rows and switches each row between a
 * normal mode, with an unread marker and arrow, and an add mode, with an add icon, according to
 * isShowDelete. The flag is read only while getView binds a row, so after setShowDelete or a
 * direct write, rows already on screen change only when the list binds them again. Logos load
 * through the shared ImageLoader, and imageLoadListener converts each bitmap with
 * ImageUtils.getTWSmallDrawable.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.model.FindMenuModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;

public class FindHideMenuAdapter extends MyBaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * Holds the model of the row bound most recently; every getView call overwrites it, so it
	 * refers to no fixed row.
	 */
	private FindMenuModel detailModel;
	private final DisplayImageOptions options;
	/**
	 * Public and also reachable through the accessor pair; either route only affects rows bound
	 * afterwards.
	 */
	public boolean isShowDelete = false;
	private final Context mContext;


	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}

	public FindHideMenuAdapter(Activity mContext) {
		mInflater = LayoutInflater.from(mContext);
		// The default logo covers loading, a null or empty URI and failure; recycled views are
		// cleared before loading, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		items = new ArrayList<Object>();
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Entries must be FindMenuModel, because of this cast; a null entry skips binding below.
		detailModel = (FindMenuModel) items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.find_hide_list_menu_item, parent, false);
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.btnRedCircle = (Button) convertView
					.findViewById(R.id.btnRedCircle);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
			holder.ivADD = (ImageView) convertView.findViewById(R.id.ivADD);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != detailModel) {
			ImageLoader.getInstance().displayImage(detailModel.getLogo(),
					holder.ivLogo, options, imageLoadListener);
			// Add mode shows the title only, hiding the unread marker and the arrow and showing
			// the add icon.
			if(isShowDelete){
				holder.tvTitle.setText( detailModel.getName());
				holder.btnRedCircle.setVisibility(View.GONE);
				holder.ivArrow.setVisibility(View.GONE);
				holder.ivADD.setVisibility(View.VISIBLE);
			}else{
				holder.tvTitle.setText( detailModel.getName());
				int msgCount = detailModel.getMsgCnt();
				// Only a count of exactly 0 hides the red circle; any other value, negative
				// included, shows it. The circle carries no number text here.
				if (msgCount == 0) {
					holder.btnRedCircle.setVisibility(View.GONE);
				} else {
					holder.btnRedCircle.setVisibility(View.VISIBLE);
				}
				// Both visibilities are set explicitly because a recycled view may come from a row
				// bound in add mode.
				holder.ivArrow.setVisibility(View.VISIBLE);
				holder.ivADD.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}


	public class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle;
		Button btnRedCircle;
		ImageView ivArrow;
		ImageView ivADD;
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
			// bitmap is converted by ImageUtils.getTWSmallDrawable before display.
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
