/*
 * Shows each SummaryCommentModel as a list_item_comment row with author name, storey name, avatar,
 * relative time and content with links and highlighted @mentions. The row's delete text is shown
 * only for non-deleted comments written by the logged-in user. Tapping it opens a confirmation
 * dialog whose confirm button calls deleteComment with the row position and comment id. Tapping
 * the avatar or name starts MemberDetailActivity with the author's user id. updateData strips
 * entries flagged deleted before refreshing, but the constructor keeps its list as given.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.summary.SummaryCommentModel;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.view.CustomListView;
import com.quadania.tw.view.CustomTextView;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.tw.view.MyEditListView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SummaryCommentAdapter extends BaseAdapter {
	
	private final Context mContext;
	/**
	 * May be null, and then getCount reports zero rows. The caller's list object is stored, not
	 * copied, so the removals in updateData also change the caller's list.
	 */
	private ArrayList<SummaryCommentModel> listModel;
	private final List<String> listPraised = new ArrayList<String>();
	private final LayoutInflater mLInflater;
	/**
	 * Read once at construction. getView compares its id with each comment's user id, so a later
	 * login change is not seen by this adapter.
	 */
	private final LoginModel mLoginModel;
	private String commentTag;
	
	public String getCommentTag() {
		return commentTag;
	}

	public void setCommentTag(String commentTag) {
		this.commentTag = commentTag;
	}

	/* 主要的类型 */
	private final int NEW_PIC_ADAPTER = 1,NEW_REPLY_ADAPTER = 2;

	public SummaryCommentAdapter(Context context, ArrayList<SummaryCommentModel> list) {
		mContext = context;
		listModel = list;
		mLInflater = LayoutInflater.from(context);
		// default_logo shows while loading and for an empty or null URI. The view is reset before
		// each load so a recycled row does not flash the previous avatar, and images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_logo)
		.showImageForEmptyUri(R.drawable.default_logo)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		mLoginModel = MyApplication.getAppInstance().getMineModel(mContext);
	}
	
	/**
	 * The list is pruned in place with Iterator.remove, which avoids the
	 * ConcurrentModificationException that list.remove inside a for-each would raise. For example,
	 * entries A, B (isDeleted 1), C leave A, C. A null list is accepted and shows no rows.
	 */
	public void updateData(ArrayList<SummaryCommentModel> tempList){
		this.listModel = tempList;
		if(listModel !=null){
			Iterator<SummaryCommentModel> ite = listModel.iterator();
			while(ite.hasNext()){
				SummaryCommentModel scm = ite.next();
				if(scm.getIsDeleted()==1){
					ite.remove();
				}
			}
		}
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public int getCount() {
		int size = 0;
		if(listModel != null){
			size = listModel.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private ListView listView;
	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	private String squareId;
	public String getSquareId() {
		return squareId;
	}

	public void setSquareId(String squareId) {
		this.squareId = squareId;
	}
	
	private boolean isPraise;
	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates only when no recycled view is offered, and caches the child lookups in the tag.
		// The reply, praise, attachment and image-grid sections are hidden once here, and nothing
		// in this adapter shows them again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLInflater.inflate(R.layout.list_item_comment, null);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.ivHeadImage);
			viewHolder.tvContent = (CustomTextView) convertView.findViewById(R.id.tvContent);
			viewHolder.tvShowDetail = (TextView) convertView.findViewById(R.id.show_detail_content);
			viewHolder.attachListView = (MyEditListView) convertView.findViewById(R.id.lvOtherMedia);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			viewHolder.img_grid = (ExpandableHeightGridView) convertView.findViewById(R.id.img_grid);
			viewHolder.layoutReply = (LinearLayout) convertView.findViewById(R.id.layoutReply);
			viewHolder.layoutZan = (LinearLayout) convertView.findViewById(R.id.layoutZan);
			viewHolder.ivReply = (ImageView) convertView.findViewById(R.id.ivReply);
			viewHolder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
			viewHolder.tvReply = (TextView) convertView.findViewById(R.id.tvReply);
			viewHolder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			viewHolder.listReply = (CustomListView) convertView.findViewById(R.id.listReply);
			viewHolder.tvStoreyName = (TextView) convertView.findViewById(R.id.tvStoreyName);
			// Linkify.ALL covers web URLs, email addresses, phone numbers and map addresses.
			viewHolder.tvContent.setSelfLinkMask(Linkify.ALL);
			// 设置@信息监听形式为 @昵称 ,带高亮显示
			viewHolder.tvContent.setOnAtStringMatchingListener(new DefaultAtStringMatchingHandler(mContext, mContext.getResources().getColor(R.color.tw_cyan)));
			viewHolder.layoutReply.setVisibility(View.GONE);
			viewHolder.listReply.setVisibility(View.GONE);
			viewHolder.layoutZan.setVisibility(View.GONE);
			viewHolder.attachListView.setVisibility(View.GONE);
			viewHolder.img_grid.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Fields are set again on every bind because the view may have shown another position
		// before.
		final SummaryCommentModel model = listModel.get(position);
		if(model != null){
			// set name.
			viewHolder.tvName.setText(model.getUsername());
			viewHolder.tvStoreyName.setText(model.getStoreyName());
			if(model.getContent() != null && !"".equals(model.getContent())){
				viewHolder.tvContent.setVisibility(View.VISIBLE);
				// Deleted comments (isDeleted 1) get gray text on the selected-color background
				// with 8px side padding and no delete action. Such rows can appear only from the
				// constructor's list, because updateData removes them.
				if(model.getIsDeleted() == 1){
					viewHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
					viewHolder.tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.color_selected));
					viewHolder.tvContent.setPadding(8, 1, 8, 1);
					viewHolder.tvDelete.setVisibility(View.GONE);
				}else{
					// Restores black text, the tw_null background and zero padding, undoing
					// deleted styling that a recycled row may still carry.
					viewHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.tw_blacks));
					viewHolder.tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.tw_null));
					viewHolder.tvContent.setPadding(0, 0, 0, 0);
					// Delete is offered only when the logged-in id equals the comment's user id.
					if(mLoginModel.getId().equals(model.getUserId())){
						viewHolder.tvDelete.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tvDelete.setVisibility(View.GONE);
					}
				}
				viewHolder.tvContent.setText(model.getContent(), TextView.BufferType.NORMAL);
			}else{
				viewHolder.tvContent.setVisibility(View.GONE);
			}
			// Only a nonzero dtstamp is formatted, relative to the current clock.
			if(model.getDtstamp() != 0){
				viewHolder.tvTime.setText(TimeUtils.genTimeList(model.getDtstamp(), System.currentTimeMillis()));
			}
			// The full avatar URL is tested for emptiness, but the thumbnail URL is the one
			// loaded. Displaying null with these options shows the empty-URI default logo in place
			// of any avatar a recycled row had.
			if(!StringUtils.isEmpty(model.getUserAvatarUrl())){
				// set avatar.
				ImageLoader.getInstance().displayImage(model.getThumbUserAvatarUrl(),viewHolder.ivAvatar,options, imageLoadListener);
			}else{
				ImageLoader.getInstance().displayImage(null, viewHolder.ivAvatar, options);
			}
			// Listeners are reassigned on every bind so they capture this position's model, not
			// the model the recycled row was first built for.
			viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(position, model.getId());
				}
			});
			
			viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, MemberDetailActivity.class);
					intent.putExtra("id", model.getUserId());
					mContext.startActivity(intent);
				}
			});
			viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, MemberDetailActivity.class);
					intent.putExtra("id", model.getUserId());
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Confirm calls deleteComment with the bind-time position and id. Cancel has no listener and
	 * only closes the dialog.
	 */
	private void showDeleteDialog(final int position, final String contentId){
		DialogUtils.createNormalDialog(mContext, 0, 
				mContext.getResources().getString(R.string.kindly_reminder), 
				mContext.getResources().getString(R.string.comment_delete),
				mContext.getResources().getString(R.string.sure), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteComment(position, contentId);
					}
				}, 
				mContext.getResources().getString(R.string.cancel), 
				null).show();
	}
	/**
	 * Empty body, so confirming the delete dialog has an effect only where a subclass overrides
	 * this method.
	 */
	public void deleteComment(int position, String contentId){
		
	};
	
	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tvName;
		ImageView ivAvatar;
		CustomTextView tvContent;
		TextView tvShowDetail;
		MyEditListView attachListView;
		TextView tvTime;
		TextView tvDelete;
		ExpandableHeightGridView img_grid;
		
		LinearLayout layoutReply;
		LinearLayout layoutZan;
		ImageView ivReply;
		ImageView ivZan;
		TextView tvReply;
		TextView tvZan;
		CustomListView listReply;
		TextView tvStoreyName;
	}
	
	private final DisplayImageOptions options;
	/**
	 * After a successful load, replaces the drawable with the bitmap passed through
	 * ImageUtils.getTWMiddleDrawable. The other callbacks do nothing.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}
		
		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}
		
		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			((ImageView) arg1).setImageDrawable(ImageUtils.getTWMiddleDrawable(arg2));
		}
		
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};
	
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	}
}
