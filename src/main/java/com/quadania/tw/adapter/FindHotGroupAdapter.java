/*
 * Binds hot-group rows from GroupModel items into find_hotgroup_item views: avatar, name, member
 * count in parentheses, and a creator line built from a resource string and a relative time. Each
 * row also holds a collapsible menu with rename and exit views. Every getView call resets that
 * menu to collapsed and hidden, and stamps the rename, exit and operation views with the row
 * position as their tag. The ViewHolder links the menu view to its arrow icon by storing the icon
 * as the menu's tag.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;

public class FindHotGroupAdapter extends MyBaseAdapter {

	private final LayoutInflater mInflater;
	private GroupModel detailModel;
	private final DisplayImageOptions mOptions;
	private final Context context;

	public FindHotGroupAdapter(Activity mContext) {
		context = mContext;
		mInflater = LayoutInflater.from(mContext);
		// The group placeholder shows while loading and for a null or empty URI, and no failure
		// image is configured; recycled views are cleared first, and results are cached in memory
		// and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_friend_group)
				.showImageForEmptyUri(R.drawable.ic_friend_group)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
		items = new ArrayList<Object>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Overwritten with this position's model on every call, so the field names no fixed row; a
		// null entry throws at the first getter below.
		detailModel = (GroupModel) items.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.find_hotgroup_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.create = (TextView) convertView.findViewById(R.id.create);
			holder.sectionRoot = convertView.findViewById(R.id.section_root);
			holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
			holder.icon = ((ImageView) convertView.findViewById(com.aliyun.snap.R.id.icon));
			holder.viewMenuOper = convertView.findViewById(R.id.view_menu_oper);
			holder.viewMenu = convertView.findViewById(R.id.layout_item_menu);
			holder.viewRename = convertView.findViewById(R.id.view_rename);
			holder.viewExit = convertView.findViewById(R.id.view_exit);
			// Storing the icon as the menu's tag lets anything holding only the menu view reach
			// its arrow icon.
			holder.viewMenu.setTag(holder.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every per-row state is reset on rebinding. The position tags are rewritten, the menu is
		// collapsed to height 0 with requestLayout applying the new height, and the operation view
		// and icon are hidden with the icon back to the up arrow. This way a row recycled while
		// expanded does not show another group's menu.
		holder.viewRename.setTag(position);
		holder.viewExit.setTag(position);
		holder.viewMenu.getLayoutParams().height = 0;
		holder.viewMenu.requestLayout();
		holder.viewMenuOper.setTag(position);
		holder.icon.setVisibility(View.GONE);
		holder.viewMenuOper.setVisibility(View.GONE);
		holder.icon.setImageResource(R.drawable.ic_task_oper_enter_up);
		ImageLoader.getInstance().displayImage(detailModel.getThumAvatar(), holder.img, mOptions, imageLoadListener);
		holder.name.setText(detailModel.getName());

		String members = detailModel.getMembers();
		// A null members string counts as 0 and shows "(0)"; "a,b" gives "(2)".
		String[] receiverArray = members == null ? new String[0] : members.split(",");
		int memberCnt = receiverArray.length;
		holder.memberCount.setText("(" + memberCnt + ")");

		long createTimeStamp = detailModel.getCreatedTimeStamp();
		// genTimeList receives the creation timestamp and the current time. Its result and the
		// literal "TW" both pass through StringUtils.checkNull before being joined after the
		// creater string.
		String createDate = TimeUtils.genTimeList(createTimeStamp, System.currentTimeMillis());
		holder.create.setText(context.getResources().getString(R.string.creater) + ": " + StringUtils.checkNull("TW") + " " + StringUtils.checkNull(createDate));

		return convertView;
	}

	public class ViewHolder {
		View sectionRoot;
		ImageView img;
		TextView name, create, memberCount;
		View viewMenuOper;
		View viewMenu;
		View viewRename;
		View viewExit;
		ImageView icon;
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		// Every completed bitmap is passed to ImageUtils.getTWSmallDrawable, and the returned
		// drawable replaces the image.
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
}
