/*
 * Shows a group's profile from the parcelable passed as the "model" argument: avatar, name with a
 * badge for OFFICIAL or ORG groups, creation time, member count, optional description, a grid of
 * up to seven ranked members, and a request button. initView binds the views and listeners, and
 * calls initData only when a model arrived, so a missing model leaves the inflated layout
 * unfilled. Tapping the avatar opens a full-size image view. The request button opens
 * FriendVerifyActivity, and an OK result hands its "message" extra to doGroupRequest.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.activity.chat.FriendVerifyActivity;
import com.quadania.tw.adapter.GroupDetailGridAdapter;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PermissionUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupRequestFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	/**
	 * Request code that ties the FriendVerifyActivity launch in onClick to its handling in
	 * onActivityResult.
	 */
	private static final int REQ_REQUEST_APPLY_MSG = 1001;

	private ImageView mGroupImg;
	private TextView mName, mTime, mMemberCnt, mGroupDesc;
	private View mGroupDescRoot, mMemberRoot;

	private ExpandableHeightGridView mGridView;
	private GroupDetailGridAdapter mAdapter;
	/**
	 * Holds at most seven entries taken from the front of mFriends after sorting, and is the list
	 * the grid adapter shows.
	 */
	private ArrayList<MemberModel> mGridFriends;
	private ArrayList<MemberModel> mFriends;

	private GroupModel mGroupModel;

	private DisplayImageOptions mOptions;

	private View mBtnRequest;

	public GroupRequestFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_group_request, container, false);

		initView(root);

		return root;
	}

	private void initView(View root) {
		mGroupImg = (ImageView) root.findViewById(R.id.img);
		mName = (TextView) root.findViewById(R.id.name);
		mTime = (TextView) root.findViewById(com.aliyun.snap.R.id.time);
		mMemberCnt = (TextView) root.findViewById(R.id.member_count);
		mMemberRoot = root.findViewById(R.id.member_root);
		mGroupDesc = (TextView) root.findViewById(R.id.group_desc);
		mGroupDescRoot = root.findViewById(R.id.desc_root);
		mGridView = (ExpandableHeightGridView) root.findViewById(R.id.grid);
		mBtnRequest = root.findViewById(R.id.btn_request);

		mGroupImg.setOnClickListener(this);
		// The member row does not react to taps on this screen; only the avatar and request button
		// get this fragment as listener.
		mMemberRoot.setClickable(false);
		mBtnRequest.setOnClickListener(this);

		// With no arguments, or no "model" parcelable in them, mGroupModel stays null and initData
		// is skipped.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mGroupModel = (GroupModel) bundle.getParcelable("model");
		}

		if (mGroupModel != null) {
			initData();
		}
	}

	/**
	 * Swaps the loaded bitmap for ImageUtils.getTWBigDrawable's version; the other callbacks leave
	 * the view as the loader's options set it.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			// The cast holds because mGroupImg, an ImageView, is the only view this listener is
			// given.
			ImageView view1 = (ImageView) view;
			view1.setImageDrawable(ImageUtils
					.getTWBigDrawable(loadedImage));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * Needs mGroupModel to be non-null; initView checks this before calling.
	 */
	private void initData() {

		mGridFriends = new ArrayList<MemberModel>();

		// The group placeholder shows while loading and when the avatar URI is empty; results are
		// cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_friend_group)
				.showImageForEmptyUri(R.drawable.ic_friend_group)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();

		mFriends = mGroupModel.getMemberList(mContext);
		// creator first, then admins, then everyone else
		Collections.sort(mFriends, new Comparator<MemberModel>() {
			// Example: creator against an admin gives -1; an admin against a plain member gives
			// -1; two plain members fall back to MemberModel.compareTo.
			public int compare(MemberModel lhs, MemberModel rhs) {
				int code = -1;

				if (lhs.getId().equals(mGroupModel.getCreatorId())) {
					code = -1;
				} else if (rhs.getId().equals(mGroupModel.getCreatorId())) {
					code = 1;
				} else if (StringUtils.containInIds(lhs.getId(),
						mGroupModel.getAdminMembers())
						&& StringUtils.containInIds(rhs.getId(),
						mGroupModel.getAdminMembers())) {
					code = lhs.compareTo(rhs);
				} else if (StringUtils.containInIds(lhs.getId(),
						mGroupModel.getAdminMembers())) {
					code = -1;
				} else if (StringUtils.containInIds(rhs.getId(),
						mGroupModel.getAdminMembers())) {
					code = 1;
				} else {
					code = lhs.compareTo(rhs);
				}

				return code;
			}
		});

		ImageLoader.getInstance().displayImage(mGroupModel.getThumAvatar(),
				mGroupImg, mOptions, imageLoadListener);

		mName.setText(mGroupModel.getName());
		// With the constants on the left, a null type gives false and the badge is cleared.
		if("OFFICIAL".equals(mGroupModel.getType()) || "ORG".equals(mGroupModel.getType())){
			mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_group_official, 0);
		}else {
			mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
        // Passes the creation stamp and the current time, so the text is formatted relative to
        // now.
        mTime.setText(TimeUtils.genTimeData3(mGroupModel.getCreatedTimeStamp(),
                System.currentTimeMillis()));

        int count = mGroupModel.getMemberNumber();
        // The count sits between two string resources, e.g. 12 members gives the "all" text, then
        // 12, then the "person" text.
        String showCount = mContext.getString(R.string.all) + count + mContext.getString(R.string.person);
        mMemberCnt.setText(showCount);
        // TextUtils.isEmpty treats null and "" alike, so both hide the whole description row.
        if (TextUtils.isEmpty(mGroupModel.getDesc())) {
            mGroupDescRoot.setVisibility(View.GONE);
        } else {
            mGroupDescRoot.setVisibility(View.VISIBLE);
            mGroupDesc.setText(mGroupModel.getDesc());
        }
		mGridFriends.clear();
		// Because the list is sorted first, the creator and admins take grid slots before others;
		// e.g. 10 members show the first 7, and 3 members show all 3.
		int len = mFriends.size() > 7 ? 7 : mFriends.size();
		for (int index = 0; index < len; index++) {
			mGridFriends.add(mFriends.get(index));
		}
		mAdapter = new GroupDetailGridAdapter(mContext, mLoginModel.getId(),
				mGroupModel, mGridFriends);

		mGridView.setAdapter(mAdapter);
		mGridView.setTWFocusable(false);

        // The button is shown only when PermissionUtils.canRequestToGroup allows this user;
        // otherwise it is GONE and takes no space.
        boolean canRequest = PermissionUtils.canRequestToGroup(mUserId,
                mGroupModel);
        mBtnRequest.setVisibility(canRequest ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Taps that arrive too soon after the last one are dropped, so the same screen is not
		// opened twice.
		if (Utils.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.img:
			// Passes both avatar URLs and the tapped view's size; overridePendingTransition must
			// follow startActivity to apply zoom_in to that launch.
			Intent intent = ConstantParams.getBigImageIntent(mContext,
					mGroupModel.getOriAvatar(), mGroupModel.getThumAvatar(),
					v.getWidth(), v.getHeight());
			startActivity(intent);
			mContext.overridePendingTransition(R.anim.zoom_in, 0);
			break;
		case R.id.btn_request:
			Intent i = new Intent(mContext, FriendVerifyActivity.class);
			// Asks the verify screen to disable its remark input.
			i.putExtra("remarkEnable", false);
			startActivityForResult(i, REQ_REQUEST_APPLY_MSG);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled or other results return before data is read, so data is only used when
		// RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQ_REQUEST_APPLY_MSG:
			// getStringExtra gives null if the verify screen set no "message", and that null is
			// passed on.
			String msg = data.getStringExtra("message");
			doGroupRequest(msg);
			break;

		default:
			break;
		}
	}

	private void doGroupRequest(String msg) {
	}
}
