/*
 * Shows group files in an expandable list. Each group is a GroupListModel whose
 * getGroupFileModelList supplies the child rows. Group headers show the group name and an expand
 * or collapse icon. Child rows load a 40dp thumbnail through Fresco and show the name, formatted
 * size, uploader and upload time. updateData replaces the groups, refreshes, and expands the first
 * group when there is one.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quadania.tw.model.file.GroupFileModel;
import com.quadania.tw.model.file.GroupListModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.zgas.R;

import java.text.DecimalFormat;
import java.util.List;

public class GroupFileListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater lif;
	private final Context context;
	private List<GroupListModel> items;
	private final DisplayImageOptions options;
	/**
	 * Both thresholds are in the unit of the size string, which getFileSize treats as kilobytes:
	 * 1024 make one MB and 1024*1024 make one GB.
	 */
	private final double SIZE_MB = 1024d;
	private final double SIZE_GB = SIZE_MB * SIZE_MB;
	/**
	 * The pattern keeps at least one integer digit and exactly two decimals, so 0.5 prints as
	 * "0.50".
	 */
	private DecimalFormat df;

	public GroupFileListAdapter(Context mContext, List<GroupListModel> items) {
		lif = LayoutInflater.from(mContext);
		this.context = mContext;
		this.items = items;
		df = new DecimalFormat("######0.00");
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).showImageOnFail(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * The list must not be null, since its size is read after the refresh. The view is passed in
	 * because expanding a group is done on the ExpandableListView.
	 */
	public void updateData(List<GroupListModel> items, ExpandableListView listView) {
		this.items = items;
		notifyDataSetChanged();
		if (items.size() > 0)
			listView.expandGroup(0);
	}

	@Override
	public int getGroupCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's file list must be non-null; an empty list gives a group with no children.
		return items.get(groupPosition).getGroupFileModelList().size();
	}

	@Override
	public GroupListModel getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public GroupFileModel getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getGroupFileModelList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0 and hasStableIds is false, so rows cannot be told apart by
		// id.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int position, final boolean isExpanded, View convertView, ViewGroup viewGroup) {
		ViewHeaderHolder mHeaderHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_expandable_header, null);
			mHeaderHolder = new ViewHeaderHolder();
			mHeaderHolder.ivNodeIcon = (ImageView) convertView.findViewById(R.id.ivNodeIcon);
			mHeaderHolder.text_header_name = (TextView) convertView.findViewById(R.id.text_header_name);
			convertView.setTag(mHeaderHolder);
		} else
			mHeaderHolder = (ViewHeaderHolder) convertView.getTag();
		mHeaderHolder.text_header_name.setText((getGroup(position)).getGroupListName());
		// tree_ec marks an expanded group and tree_ex a collapsed one. The icon is set on every
		// bind because header views are recycled.
		if (isExpanded)
			mHeaderHolder.ivNodeIcon.setImageResource(R.drawable.tree_ec);
		else
			mHeaderHolder.ivNodeIcon.setImageResource(R.drawable.tree_ex);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
		GroupFileModel model = getChild(groupPosition, childPosition);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = lif.inflate(R.layout.group_common_file_list_item, null);
			holder = new ViewHolder();
			holder.getView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled view with no holder tag is replaced by a freshly inflated child row.
			if (holder == null) {
				convertView = lif.inflate(R.layout.group_common_file_list_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				convertView.setTag(holder);
			}
		}

        // The thumbnail is decoded at 40dp by 40dp converted to pixels. Passing the old controller
        // lets Fresco reuse it for the recycled view.
        ImageRequest request2 = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(model.getMediaEdgeUrl()))
                .setResizeOptions(new ResizeOptions(PxUtils.dip2px(context, 40), PxUtils.dip2px(context, 40)))
                .build();
		DraweeController draweeController2 = Fresco.newDraweeControllerBuilder()
		                .setImageRequest(request2)
		                .setOldController(holder.icon.getController())
		                .setAutoPlayAnimations(true)
		                .build();
		        
		holder.icon.setController(draweeController2);

		holder.title.setText(model.getFileName());
		holder.size.setText(getFileSize(model.getSize()));
		holder.userName.setText(model.getUploadUserName());
		holder.createDate.setText(TimeUtils.genTimeDetail(model.getUploadTime(), System.currentTimeMillis()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Parses the size as a double, which throws on null or non-numeric text, and picks a unit by
	 * magnitude. Examples: "512" gives "512.0K" through plain concatenation, "2048" gives "2.00M",
	 * and "1572864" gives "1.50G".
	 */
	private String getFileSize(String size) {
		String result = "";
		double size_double = Double.parseDouble(size);
		if(size_double < SIZE_MB) {
			result = String.valueOf(size_double+"K");
		} else if(size_double >= SIZE_MB && size_double < SIZE_GB) {
			result = String.valueOf(df.format(size_double/SIZE_MB)+"M");
		} else {
			result = String.valueOf(df.format(size_double/SIZE_GB)+"G");
		}
		return result;
	}

	static class ViewHolder {
		SimpleDraweeView icon;
		TextView title;
		TextView size;
		TextView userName;
		TextView createDate;
		TextView operate;

		public void getView(View root) {
			this.icon = (SimpleDraweeView) root.findViewById(R.id.icon);
			this.title = (TextView) root.findViewById(R.id.title);
			this.size = (TextView) root.findViewById(R.id.size);
			this.userName = (TextView) root.findViewById(R.id.userName);
			this.createDate = (TextView) root.findViewById(R.id.createDate);
			this.operate = (TextView) root.findViewById(R.id.operate);
		}
	}

	public class ViewHeaderHolder {
		TextView text_header_name;
		ImageView ivNodeIcon;
	}
}
