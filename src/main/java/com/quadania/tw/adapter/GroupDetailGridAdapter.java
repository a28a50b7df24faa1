/*
 * Shows a group's members as grid cells, each with a gender-based avatar, a display name, a badge
 * for the creator or an admin, and an optional delete button. The update methods replace the
 * backing list and refresh the grid. The sorting variants reorder the caller's list in place:
 * creator first, then admins, then everyone else, with each tier ordered by MemberModel.compareTo.
 * Members with id "plus" or "minus" are drawn as action cells. The delete flag is read in getView,
 * so toggling it changes cells as they are next bound.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupDetailGridAdapter extends BaseAdapter{
	private final LayoutInflater mInflater;
	private final Context mContext;
	/**
	 * Id of the current user; that member never gets a visible delete button, even in delete mode.
	 */
	private final String mUserId;
	private boolean showDelete;	
	private final DisplayImageOptions mOptions;
	/**
	 * Scratch field, overwritten at the start of every getView with the member at that position.
	 */
	private MemberModel mModel;
	private List<MemberModel> mDataList;
	private final GroupModel mGroupModel;
	
	public GroupDetailGridAdapter(Context context, String userId, final GroupModel groupModel,
			List<MemberModel> dataList) {
		this.mContext = context;
		this.mUserId = userId;
		this.mGroupModel = groupModel;
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		// The default member icon shows while loading and for an empty URI, the view is cleared
		// before each load, and results are cached in memory and on disk.
		this.mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_member_icon)
				.showImageForEmptyUri(R.drawable.default_member_icon)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public void updateData(List<MemberModel> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Sorting runs before the add cell is appended, so that cell ends up last. The passed list
	 * itself is sorted and, when canAdd is true, grows by one element.
	 */
	public void updateAndSortData(List<MemberModel> dataList, boolean canAdd) {
		this.mDataList = dataList;
		Collections.sort(mDataList, new Comparator<MemberModel>() {

			@Override
			public int compare(MemberModel lhs, MemberModel rhs) {
				// The result stays -1 (lhs first) when lhs is the creator, or when lhs is an admin
				// and rhs is not. It is 1 when rhs is in a higher tier, and compareTo decides
				// within a tier. Example: admin A against plain member B gives -1, so A sorts
				// first.
				int result = -1;
				if(!lhs.getId().equals(mGroupModel.getCreatorId())) {
					if(rhs.getId().equals(mGroupModel.getCreatorId())) {
						result = 1;
					}else if(StringUtils.containInIds(lhs.getId(), mGroupModel.getAdminMembers())
							&& StringUtils.containInIds(rhs.getId(), mGroupModel.getAdminMembers())) {
						result = lhs.compareTo(rhs);
					} else if(!StringUtils.containInIds(lhs.getId(), mGroupModel.getAdminMembers())) {
						if(StringUtils.containInIds(rhs.getId(), mGroupModel.getAdminMembers())) {
							result = 1;
						} else {
							result = lhs.compareTo(rhs);
						}
					}
				}
				return result;
			}
			
		});
		if(canAdd) {
			mDataList.add(MemberModel.ADD());
		}
		notifyDataSetChanged();
	}
	
	public void updateAndSortData(List<MemberModel> dataList) {
		this.mDataList = dataList;
		Collections.sort(mDataList, new Comparator<MemberModel>() {

			@Override
			public int compare(MemberModel lhs, MemberModel rhs) {
				int result = -1;
				if(!lhs.getId().equals(mGroupModel.getCreatorId())) {
					if(rhs.getId().equals(mGroupModel.getCreatorId())) {
						result = 1;
					}else if(StringUtils.containInIds(lhs.getId(), mGroupModel.getAdminMembers())
							&& StringUtils.containInIds(rhs.getId(), mGroupModel.getAdminMembers())) {
						result = lhs.compareTo(rhs);
					} else if(!StringUtils.containInIds(lhs.getId(), mGroupModel.getAdminMembers())) {
						if(StringUtils.containInIds(rhs.getId(), mGroupModel.getAdminMembers())) {
							result = 1;
						} else {
							result = lhs.compareTo(rhs);
						}
					}
				}
				return result;
			}
			
		});
		notifyDataSetChanged();
	}

	/**
	 * On success the bitmap is wrapped by ImageUtils.getTWSmallDrawable, and on failure the second
	 * default member icon is shown in the same wrapped form.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (view != null) {
				((ImageView)view).setImageDrawable(ImageUtils.getTWSmallDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_member_icon2)));
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			((ImageView)view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	@Override
	public int getCount() {
		return (mDataList == null ? 0 : mDataList.size());
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is sorted or replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		mModel = mDataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_member_item, parent, false);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.delete = (ImageButton) convertView.findViewById(R.id.delete);
			holder.imgHolder = (ImageView) convertView.findViewById(R.id.avatar_holder);

			// The holder is stored on the view so that a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String id = mModel.getId();
		// Action cells get their artwork as a background with the image cleared, and their delete
		// button and badge are hidden so nothing from a recycled member cell remains.
		if(id.equals("plus")) {
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.group_detail_plus_normal2);
			holder.delete.setVisibility(View.GONE);
			holder.imgHolder.setVisibility(View.GONE);
		} else if(id.equals("minus")) {
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(R.drawable.group_detail_minus_normal);
			holder.delete.setVisibility(View.GONE);
			holder.imgHolder.setVisibility(View.GONE);
		} else {
			holder.img.setImageResource(MessageCenterBrige.getSexAvatar(mModel.getGender()));
			if(showDelete) {
				if(!id.equals(mUserId)) {
					holder.delete.setVisibility(View.VISIBLE);
				} else {
					holder.delete.setVisibility(View.GONE);
				}
			} else {
				holder.delete.setVisibility(View.GONE);
			}
			// The position goes on the button's tag and the listener reads it back on click; the
			// click looks up that member's id and writes it to the debug log.
			holder.delete.setTag(position);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					String id = mDataList.get(pos).getId();
					LogUtils.d("minus" + id);
				}
			});
			// The creator check comes first, so a creator who is also listed among the admins gets
			// the creator badge.
			if(mModel.getId().equals(mGroupModel.getCreatorId())) {
				holder.imgHolder.setVisibility(View.VISIBLE);
				holder.imgHolder.setImageResource(R.drawable.group_detail_flag_creater);
			} else if(StringUtils.containInIds(mModel. getId(), mGroupModel.getAdminMembers())) {
				holder.imgHolder.setVisibility(View.VISIBLE);
				holder.imgHolder.setImageResource(R.drawable.group_detail_flag_manager);
			} else {
				holder.imgHolder.setVisibility(View.GONE);
			}
		}
		
		holder.name.setText(mModel.getShowName());

		return convertView;
	}
	
	public class ViewHolder {
		ViewGroup root;
		ImageView img;
		TextView name;
		ImageButton delete;
		ImageView imgHolder;
	}
	
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public void changeShowDelete() {
		this.showDelete = !showDelete;
	}
}
