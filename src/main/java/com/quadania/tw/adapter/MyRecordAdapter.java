/*
 * Shows a list of CollectModel records, each row with an avatar image and abstract text, plus a
 * delete button whose visibility follows the isShowDelete flag. Avatars load through the Universal
 * Image Loader singleton, and the shared listener swaps each finished bitmap for the drawable that
 * ImageUtils.getTWSmallDrawable returns. A delete click removes the entry from the held list,
 * refreshes the adapter, then calls ToExtendListView.setListViewHeightBasedOnChildren on the
 * owning ListView.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.model.CollectModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.ToExtendListView;
import com.quadania.zgas.R;

import java.util.List;

public class MyRecordAdapter extends BaseAdapter {

	private final Context mContext;

	/**
	 * The adapter keeps the caller's list reference, and delete clicks call remove on it, so the
	 * caller's list shrinks too and must be mutable.
	 */
	private List<CollectModel> recordModels;
	
	/**
	 * The ListView whose height is recomputed after each deletion.
	 */
	private final ListView lvRecord;

	private final LayoutInflater mInflater;

	private final DisplayImageOptions options;

	/**
	 * 是否管理界面
	 */
	private boolean isShowDelete;

	public MyRecordAdapter(Context context, List<CollectModel> recordModels,ListView lvRecord) {
		this.mContext = context;
		this.recordModels = recordModels;
		this.mInflater = LayoutInflater.from(mContext);
		this.lvRecord = lvRecord;
		// While loading, or when the URI is empty, the view shows default_logo; results are cached
		// in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).cacheInMemory(true).considerExifParams(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for rows to rebind.
	 */
	public void updateData(List<CollectModel> data) {
		recordModels = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows as empty rather than failing.
		return recordModels == null ? 0 : recordModels.size();
	}

	@Override
	public Object getItem(int position) {
		return recordModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.record_item_view, null);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.llMyRecordView = (LinearLayout) convertView.findViewById(R.id.llMyRecordView);
			holder.ibtnDelete = (ImageButton) convertView.findViewById(R.id.ibtnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CollectModel recordModel = this.recordModels.get(position);

		// Visibility is set on every bind because a recycled row keeps whatever state its previous
		// position left.
		if (isShowDelete) {
			holder.ibtnDelete.setVisibility(View.VISIBLE);
		} else {
			holder.ibtnDelete.setVisibility(View.GONE);
		}

		// A null model leaves the recycled row's previous image or text in place.
		if (recordModel != null) {
			String url = recordModel.getAvatar();
			if (url != null) {
				ImageLoader.getInstance().displayImage(url, holder.ivImage, options, imageLoadListener);
			} else {
				// Cancelling first keeps a still-pending load for the row's earlier URL from later
				// overwriting the default logo on this reused view.
				ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
				holder.ivImage.setImageResource(R.drawable.default_logo);
			}

			String content = recordModel.getAbstrt();
			if (content != null) {
				holder.tvContent.setText(content);
			} else {
				holder.tvContent.setText("");
			}

		}

		// The click listener reads the position back from the tag. For example, deleting row 2 of
		// 5 removes index 2 and leaves 4 items. The refresh then rebinds every row, so each tag
		// again matches its row's position.
		holder.ibtnDelete.setTag(position);
		holder.ibtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				recordModels.remove(pos);
				notifyDataSetChanged();
				ToExtendListView.setListViewHeightBasedOnChildren(lvRecord);
			}
		});

		return convertView;
	}

	/**
	 * One listener shared by all rows, and only loading completion does anything.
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
			((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	public class ViewHolder {
		ImageView ivImage;
		TextView tvContent;
		LinearLayout llMyRecordView;
		ImageButton ibtnDelete;
	}

	/**
	 * Only sets the flag, so rows change on the next refresh; changeShowDelete toggles the flag
	 * and refreshes at once.
	 */
	public void setShowDelete(boolean flag) {
		this.isShowDelete = flag;
	}

	public void changeShowDelete() {
		this.isShowDelete = !isShowDelete;
		this.notifyDataSetChanged();
	}

}
