/*
 * Shows upload jobs, each with a thumbnail, title, creation time and status line. Cancel and retry
 * taps are passed to an OnActionListener as row positions. The button click handlers are attached
 * once per inflated view and read the position from the button's tag, which getView rewrites on
 * every bind. updateData only swaps the list, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.model.file.FileUploadingModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.List;

public class FileUploadingAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<FileUploadingModel> mDatas;
	
	public FileUploadingAdapter(Context context,
			List<FileUploadingModel> data){
		this.mContext = context;
		this.mDatas = data;
		
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_logo)
        .showImageForEmptyUri(R.drawable.default_logo)
        .showImageOnFail(R.drawable.default_logo)
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
	}
	
	public void updateData(List<FileUploadingModel> data){
		this.mDatas = data;
	}

	@Override
	public int getCount() {
		return mDatas == null? 0:mDatas.size();
	}

	@Override
	public FileUploadingModel getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.list_item_file_uploading, null);
			holder = new ViewHolder();
		
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cancel = convertView.findViewById(R.id.cancel);
			holder.retry = convertView.findViewById(R.id.retry);
			holder.result = (TextView) convertView.findViewById(R.id.result);
			
			
			// The handler is created once per inflated row. The position is read at click time
			// because the view may have been rebound to another row since.
			holder.cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					// With no listener set, taps do nothing.
					if(mOnActionListener != null)
						mOnActionListener.onCancel(pos);
				}
			});
			
			holder.retry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					if(mOnActionListener != null)
						mOnActionListener.onRetry(pos);
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		FileUploadingModel  model = mDatas.get(position);
		// Tags are refreshed on every bind; otherwise a recycled row would report its old position
		// to onCancel and onRetry.
		holder.cancel.setTag(Integer.valueOf(position));
		holder.retry.setTag(Integer.valueOf(position));
		

		// The thumbnail loads asynchronously. The listener below shows the processed bitmap, or
		// default_logo when no bitmap comes back.
		ImageLoader.getInstance().displayImage(model.getAvatarUrl(), holder.imageView, options,
				imageLoadListener);
		
		if (!TextUtils.isEmpty(model.getTitle())) {
			holder.title.setText(model.getTitle());
		} else {
			holder.title.setText("");
		}
		
		// The time text is createTime formatted by DateUtils.getFromatDateFromLong2.
		holder.time.setText(DateUtils.getFromatDateFromLong2(model.getCreateTime()));
		
		/**
		 * 0 表示失败  1 表示 成功 2 表示正在上传
		 */
		if(model.getResult()==0){
			holder.result.setText(R.string.file_uploading_result_failure);
			holder.result.setTextColor(mContext.getResources().getColor(R.color.tw_red));
		}else if(2 == model.getResult()){
			holder.result.setText(model.getProgress());
			holder.result.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
		}else if(1 == model.getResult()){
			holder.result.setText(R.string.file_uploading_result_success);
			holder.result.setTextColor(mContext.getResources().getColor(R.color.color_green));
		}else{
			// Any result code other than 0, 1 or 2 clears the status text.
			holder.result.setText("");
		}
		
		/**
		 * 失败时显示取消按钮
		 */
		
		holder.cancel.setVisibility(model.getResult()==0? View.VISIBLE:View.GONE);
		
		return convertView;
	}
	
	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder{
		ImageView imageView;

		TextView title;
		TextView time;
		TextView result;
		
		View cancel;
		View retry;
	}
	
	/**
	 * Callbacks receive the tapped row's index into the current data list.
	 */
	public interface OnActionListener{
		public void onCancel(int position);
		public void onRetry(int position);
	}
	
	private OnActionListener mOnActionListener; 
	private final DisplayImageOptions options;
	
	public void setOnActionListener(OnActionListener mOnActionListener) {
		this.mOnActionListener = mOnActionListener;
	}
	
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			
		}
		
		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			
		}
		
		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
			// A null bitmap shows default_logo directly, without passing it through
			// getTWSmallDrawable.
			if(loadedImage == null){
				((ImageView) arg1).setImageResource(R.drawable.default_logo);
			}else{
				((ImageView) arg1).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
			}
		}
		
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
			
		}
	};

}
