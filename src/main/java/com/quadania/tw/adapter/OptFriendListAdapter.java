/*
 * Shows a checkable member list for picking people, with a letter index for fast scrolling and
 * sticky headers that split friends from colleagues. mIndexer maps each first letter to its first
 * position and is rebuilt whenever updateData replaces the list. mSection, supplied by the caller,
 * fixes the order of the index letters. Each bound row's checkbox reflects whether the member's id
 * is in mCheck; the adapter only reads that list. The type value chooses whether header text is
 * shown.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.MyApplication;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.HashMap;
import java.util.List;

public class OptFriendListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

	private final Context mContext;

	private List<MemberModel> mDataList;

	/**
	 * First-letter to first-position map, used by getPositionForSection.
	 */
	private final HashMap<String, Integer> mIndexer;

	private final LayoutInflater mInflater;

	private MemberModel mModel;

	private final DisplayImageOptions mOptions;

	/**
	 * Index labels from the caller; an entry's array index is its section number.
	 */
	private final String[] mSection;
	/**
	 * Ids of checked members, read on each bind.
	 */
	private final List<String> mCheck;

	private final LoginModel mLoginModel;

	/**
	 * List type; only 1 and 6 show header text.
	 */
	private int type;

	public OptFriendListAdapter(Context context, List<MemberModel> dataList, List<String> check, String[] section,
			int type) {
		this.mContext = context;
		this.mCheck = check;
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		this.mSection = section;
		this.type = type;
		mIndexer = new HashMap<String, Integer>();
		// Maps each first letter to the first position carrying it; assumes dataList is ordered by
		// letter. The map is rebuilt by updateData.
		for (int i = 0; i < dataList.size(); i++) {
			String letter = dataList.get(i).getFristLetter();
			if (!mIndexer.containsKey(letter)) {
				// Only the first occurrence is kept. For example, letters A, A, B, D give {A:0,
				// B:2, D:3}.
				mIndexer.put(letter, i);
			}
		}
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
		mLoginModel = MyApplication.getAppInstance().getMineModel(mContext);
	}

	/**
	 * Returns the live map, which updateData clears and refills.
	 */
	public HashMap<String, Integer> getIndexer() {
		return mIndexer;
	}

	public void updateData(List<MemberModel> data) {
		mDataList = data;
		// Cleared first so letters from the old list don't keep stale positions; null data leaves
		// the index empty and the count at zero.
		mIndexer.clear();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				String letter = data.get(i).getFristLetter();
				if (!mIndexer.containsKey(letter)) {
					mIndexer.put(letter, i);
				}
			}
		}
		// Unlike the data setters in the other adapters, this one refreshes the list itself.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		mModel = mDataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_chat_friend, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.section = (TextView) convertView.findViewById(R.id.section);
			holder.sectionRoot = convertView.findViewById(R.id.section_root);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// resetViewBeforeLoading in mOptions clears a recycled row's old image before the new one
		// loads.
		ImageLoader.getInstance().displayImage(mModel.getThumbAvatar(), holder.img, mOptions, imageLoadListener);

		holder.name.setText(mModel.getShowName());
		String id = mModel.getId();
		// Set in both branches because a recycled row would otherwise keep the previous member's
		// checked state.
		if (mCheck.contains(id)) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}

		return convertView;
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
			((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	public class ViewHolder {
		ImageView img;
		TextView name;
		TextView section;
		View sectionRoot;
		CheckBox check;
	}

	public class ViewHeaderHolder {
		TextView section;
		View sectionRoot;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHeaderHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_view_header, parent, false);
			holder = new ViewHeaderHolder();
			holder.sectionRoot = convertView.findViewById(R.id.section_root);
			holder.section = (TextView) convertView.findViewById(R.id.section);

			convertView.setTag(holder);
		} else {
			holder = (ViewHeaderHolder) convertView.getTag();
		}

		// Friend/colleague headers are shown only for list types 6 and 1
		if (type == 6 || type == 1) {
			// A friend value of 1 uses the friend title and any other value uses the colleague
			// title, matching the two ids from getHeaderId.
			if (mDataList.get(position).getFriend() == 1) {
				holder.section.setText(mContext.getResources().getString(R.string.friend));
			} else {
				holder.section.setText(mContext.getResources().getString(R.string.friend_colleague_title));
			}

		} else {
			// For other types the header row is collapsed.
			holder.sectionRoot.setVisibility(View.GONE);
			holder.section.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Header ids must be stable: the same position always returns the same id.
	 */
	@Override
	public long getHeaderId(int position) {
		// Consecutive rows with the same id share one header, so friends and colleagues need to be
		// grouped together in the list for two headers to appear.
		return mDataList.get(position).getFriend() == 1 ? 0 : 1;

	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// A section letter with no entry in mIndexer returns -1.
		String letter = mSection[sectionIndex];
		// For example, with sections {A, B, C} and index {A:0, C:3}, section 2 gives 3 and section
		// 1 gives -1.
		Integer position = mIndexer.get(letter);
		return position == null ? -1 : position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// A linear scan of mSection; a letter that is not listed falls back to section 0.
		String key = mDataList.get(position).getFristLetter();
		for (int i = 0; i < mSection.length; i++) {
			if (mSection[i].equals(key)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Returns the caller's array itself.
		return mSection;
	}
}
