/*
 * Shows incoming friend requests, each row with a gender-based avatar, the name, a timestamped
 * message and either accept/reject controls or a state label. The row state comes from the model's
 * accept flag, with an optional state description overriding the label. Agree, reject and add
 * clicks look up the current model by position and pass both to an optional
 * OnFriendActionListener, leaving the list unchanged. updateData sorts the new list by the model's
 * natural ordering and does not refresh the adapter.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.tw.model.RequestMemberModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.zgas.R;

import java.util.Collections;
import java.util.List;

public class NewFriendListAdapter extends BaseAdapter {

	private final Activity mContext;

	private List<RequestMemberModel> mDataList;

	private final LayoutInflater mInflater;

	/**
	 * The model of the row being bound; getView overwrites it on every call, so it is only
	 * meaningful inside that call.
	 */
	private RequestMemberModel mModel;

	private final DisplayImageOptions mOptions;
	private OnFriendActionListener onFriendActionListener;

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

	public NewFriendListAdapter(Activity context, List<RequestMemberModel> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public void updateData(List<RequestMemberModel> data) {
		mDataList = data;
		// Sorts the given list in place, so the caller's list is reordered too; a refresh is still
		// up to the caller.
		Collections.sort(mDataList);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public OnFriendActionListener getOnFriendActionListener() {
		return onFriendActionListener;
	}

	public void setOnFriendActionListener(OnFriendActionListener onFriendActionListener) {
		this.onFriendActionListener = onFriendActionListener;
	}

	@Override
	public RequestMemberModel getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		mModel = mDataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_new_friend, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			holder.accept = convertView.findViewById(R.id.accept);
			holder.agree = convertView.findViewById(R.id.agree);
			holder.reject = convertView.findViewById(R.id.reject);
			holder.add = convertView.findViewById(com.aliyun.snap.R.id.add);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar field is parsed as a gender number. A non-numeric or null value leaves 0, so
		// for example "2" yields 2 and "abc" yields 0. MessageCenterBrige.getSexAvatar then picks
		// the image resource.
		int gender = 0;
		try {
			gender = Integer.valueOf(mModel.getAvatar());
		} catch (Exception e) {
		}

		holder.img.setImageResource(MessageCenterBrige.getSexAvatar(gender));

		holder.name.setText(mModel.getName());
		// An empty message clears a recycled row's earlier text.
		if (!TextUtils.isEmpty(mModel.getMessage())) {
			holder.message.setText(TimeUtils.genTimeList(mModel.getTimeStamp(), System.currentTimeMillis()) + " "
					+ mModel.getMessage());
		} else {
			holder.message.setText("");
		}
		String stateDesc = mModel.getStateDesc();

		// Flag 2 shows the "added" label, 1 shows the reject label, and 0 shows the accept
		// controls. Any other value changes no visibility, so a recycled row keeps its previous
		// state.
		if (mModel.getAcceptFlag() == 2) {
			holder.accept.setVisibility(View.GONE);
			holder.add.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(mContext.getResources().getString(R.string.added));
			holder.state.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
		} else if (mModel.getAcceptFlag() == 1) {
			holder.accept.setVisibility(View.GONE);
			holder.add.setVisibility(View.GONE);
			holder.state.setVisibility(View.VISIBLE);
			holder.state.setText(mContext.getResources().getString(R.string.state_reject));
			holder.state.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
		} else if (mModel.getAcceptFlag() == 0) {
			holder.state.setVisibility(View.GONE);
			holder.add.setVisibility(View.GONE);
			holder.accept.setVisibility(View.VISIBLE);
		}
		// A non-empty description replaces the label text set above, whatever the flag; with flag
		// 0 the label stays hidden.
		if (!TextUtils.isEmpty(stateDesc)) {
			holder.state.setText(stateDesc);
		}

		// Each button stores its row position in its tag, and the click reads the model with
		// getItem at click time, so it sees the list as it is then.
		holder.agree.setTag(position);
		holder.agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				RequestMemberModel m = getItem(pos);
				// The listener is optional; with none set, clicks do nothing.
				if (onFriendActionListener != null) {
					onFriendActionListener.onAcceptClick(pos, m);
				}

			}
		});
		holder.reject.setTag(position);
		holder.reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int pos = (Integer) v.getTag();
				RequestMemberModel m = getItem(pos);
				if (onFriendActionListener != null) {
					onFriendActionListener.onRejectClick(pos, m);
				}
			}
		});
		holder.add.setTag(position);
		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				RequestMemberModel m = getItem(pos);
				if (onFriendActionListener != null) {
					onFriendActionListener.onAddClick(pos, m);
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		ImageView img;
		TextView name;
		TextView message;
		View accept;
		TextView state;

		View agree;
		View reject;
		View add;
	}

	/**
	 * Callbacks for the three row buttons, each given the row position and its request model.
	 */
	public static interface OnFriendActionListener {
		public void onAcceptClick(int position, RequestMemberModel model);

		public void onRejectClick(int position, RequestMemberModel model);

		public void onAddClick(int position, RequestMemberModel model);

	}
}
