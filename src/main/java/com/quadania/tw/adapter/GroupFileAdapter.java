/*
 * Lists a group's shared files under section headers that bucket each file by how long ago it was
 * uploaded. getView draws a file row with icon, name, size, uploader and time, or a single hint
 * row when the list is empty. getHeaderView and getHeaderId take the section text and id from the
 * same age thresholds, through getHeaderSection and genHeaderId. updateData swaps the list and
 * refreshes.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.file.GroupFileModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.zgas.R;

import java.util.List;

public class GroupFileAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private final Context context;
	private final LayoutInflater lif;
	private List<GroupFileModel> items;
    private final DisplayImageOptions options;
    /**
     * Durations are in seconds: a week is 604800 and a month is a flat 30 days, 2592000.
     */
    private final static long WEEK_DURATION = 7*24*60*60;
    private final static long MONTH_DURATION = 30*24*60*60;

	/**
	 * A null bitmap falls back to the default logo, and any other bitmap is wrapped by
	 * ImageUtils.getTWSmallDrawable.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
    
    public GroupFileAdapter(Context mContext, List<GroupFileModel> items) {
		lif = LayoutInflater.from(mContext);
		this.context = mContext;
		this.items = items;
		// The default logo covers loading, an empty URI and failure, so an icon shows even when a
		// file has no preview URL.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).showImageOnFail(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
	}
    
    public void updateData(List<GroupFileModel> items) {
    	this.items = items;
    	notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null list yields no rows, while an empty list yields one row, the hint that getView
		// draws.
		return items == null ? 0 : (items.isEmpty() ? 1 : items.size());
	}

	@Override
	public GroupFileModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean showNoData = false;
		if(items == null) {
			showNoData = false;
		} else if(items.isEmpty()) {
			showNoData = true;
		}
		// The hint view is inflated fresh each time and carries no tag. A null list never reaches
		// here, because getCount returns 0 for it.
		if(showNoData) {
			convertView = lif.inflate(R.layout.view_no_data_hint, null);
			TextView show = (TextView)convertView.findViewById(R.id.show);
			show.setText(R.string.group_no_file);
		} else {
			GroupFileModel model = items.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = lif.inflate(R.layout.group_common_file_list_item, null);
				holder = new ViewHolder();
				holder.getView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view without a holder is the tagless hint view, so a file row is
				// inflated in its place.
				if(holder == null) {
					convertView = lif.inflate(R.layout.group_common_file_list_item, null);
					holder = new ViewHolder();
					holder.getView(convertView);
					convertView.setTag(holder);
				}
			}
			ImageLoader.getInstance().displayImage(model.getMediaEdgeUrl(),holder.icon,options);
			holder.title.setText(model.getFileName());
			// The size is shown as the raw getSize value with "KB" appended, with no unit
			// conversion.
			holder.size.setText(String.valueOf(model.getSize()+"KB"));
			holder.userName.setText(model.getUploadUserName());
			holder.createDate.setText(TimeUtils.genTimeDetail(model.getUploadTime(), System.currentTimeMillis()));
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView size;
		TextView userName;
		TextView createDate;
		TextView operate;

		public void getView(View root) {
			this.icon = (ImageView) root.findViewById(R.id.icon);
			this.title = (TextView) root.findViewById(R.id.title);
			this.size = (TextView) root.findViewById(R.id.size);
			this.userName = (TextView) root.findViewById(R.id.userName);
			this.createDate = (TextView) root.findViewById(R.id.createDate);
			this.operate = (TextView) root.findViewById(R.id.operate);
		}
	}
	

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHeaderHolder mHeaderHolder;
        if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_view_header, null);
			mHeaderHolder = new ViewHeaderHolder();
			mHeaderHolder.sectionRoot = convertView.findViewById(R.id.section_root);
			mHeaderHolder.section = (TextView) convertView.findViewById(R.id.section);
			convertView.setTag(mHeaderHolder);
        } else{
            mHeaderHolder = (ViewHeaderHolder) convertView.getTag();  
        }
        // With no files, the hint row's header is hidden, matching the 0 that getHeaderId returns
        // for that case.
        if(this.items == null || this.items.isEmpty()) {
        	mHeaderHolder.sectionRoot.setVisibility(View.GONE);
        } else {
	        GroupFileModel model = getItem(position);
        	mHeaderHolder.sectionRoot.setVisibility(View.VISIBLE);
			mHeaderHolder.section.setText(getHeaderSection(model));
        }
        
        return convertView;
	}

	/**
	 * This calls getItem only when the list has items; the hint row of an empty list gets header
	 * id 0.
	 */
	@Override
	public long getHeaderId(int position) {
		if(this.items == null || this.items.isEmpty()) {
			return 0l;
		}
		GroupFileModel model = getItem(position);
		return genHeaderId(model);
	}
	
	/**
	 * Uses the same thresholds as genHeaderId, so the text matches the id. The upload time is in
	 * milliseconds and is reduced to seconds, and the absolute difference buckets a future
	 * timestamp by its distance. Example: a file uploaded 40 days ago gives 3456000 seconds, at
	 * least one month and under two, so it gets the third text.
	 */
	private String getHeaderSection(GroupFileModel model) {
		long time = model.getUploadTime() / 1000l;
		long now = System.currentTimeMillis() / 1000l;
		long duration = Math.abs(time - now);
		String section = "";
		if(duration <= WEEK_DURATION) {
			section = "一周内";
		} else if(duration > WEEK_DURATION && duration < MONTH_DURATION) {
			section = "一周前";
		} else if(duration >= MONTH_DURATION && duration < 2*MONTH_DURATION) {
			section = "一个月前";
		} else {
			section = "两个月前";
		}
		return section;
		
	}
	
	/**
	 * Ids 0 to 3 run from newest to oldest: up to 7 days, over 7 and under 30, 30 to under 60, and
	 * 60 days or more. Example: 10 days is 864000 seconds, which gives id 1.
	 */
	private long genHeaderId(GroupFileModel model) {
		long time = model.getUploadTime() / 1000l;
		long now = System.currentTimeMillis() / 1000l;
		long duration = Math.abs(time - now);
		long id = 0l;
		if(duration <= WEEK_DURATION) {
			id = 0l;
		} else if(duration > WEEK_DURATION && duration < MONTH_DURATION) {
			id = 1l;
		} else if(duration >= MONTH_DURATION && duration < 2*MONTH_DURATION) {
			id = 2l;
		} else {
			id = 3l;
		}
		return id;
	}
	
	public class ViewHeaderHolder {
		TextView section;
		View sectionRoot;
    }
}
