/*
 * Binds group models to list rows, showing each group's channel image, name, member count and
 * creator line, plus a collapsible per-row menu whose rename, transfer and exit entries are shown
 * or hidden by permission checks against the logged-in user's id. Tapping a row's toggle runs
 * doMenuOperAnim, which animates the menu's height through the shared curWrapper and lastWrapper,
 * so opening one menu collapses the one opened before it. Menu entries carry their row position as
 * a view tag, and the shared clickListener uses that tag to pick the group for the rename, exit or
 * transfer action. Creator names come from the member map, with a database lookup on a miss.
 */
package com.quadania.tw.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.chat.GroupDetailTransferActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PermissionUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.view.ViewWrapper;
import com.quadania.zgas.R;

import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	/**
	 * Id of the logged-in user, used in every permission check in getView; it falls back to an
	 * empty string when there is no login model or the model has no id.
	 */
	private final String mUserId;
	private final LayoutInflater mInflater;
	private final Activity mContext;
	private List<GroupModel> mDataList;
	/**
	 * Member cache keyed by member id and supplied by the caller; getMember adds database hits to
	 * this same map, so the caller's map grows as rows are bound.
	 */
	private final HashMap<String, MemberModel> mMemberMap;

	public GroupListAdapter(Activity context, List<GroupModel> dataList, HashMap<String, MemberModel> memberMap) {
		super();
		this.mContext = context;
		this.mDataList = dataList;
		mInflater = LayoutInflater.from(context);
		this.mMemberMap = memberMap;
		this.mLoginModel = MyApplication.getAppInstance().getMineModel(mContext);
		if(mLoginModel != null && null != mLoginModel.getId()) {
			mUserId = mLoginModel.getId();
		}
		else {
			mUserId = "";
		}
		this.mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_friend_group)
				.showImageForEmptyUri(R.drawable.ic_friend_group).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Both wrappers are shared by all rows: curWrapper points at the menu being toggled now,
		// and lastWrapper at the menu most recently fully expanded.
		this.lastWrapper = new ViewWrapper();
		this.curWrapper = new ViewWrapper();
		// Pixel height of a fully open menu, the end value of the expand animation and the start
		// value of the collapse animation, which both last 200 ms.
		menuOperHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp70);
		menuOperAnimDur = 200;
	}

	/**
	 * Only swaps the list reference; the caller has to call notifyDataSetChanged for the ListView
	 * to redraw with the new data.
	 */
	public void updateData(List<GroupModel> data){
		mDataList = data;
	}
	
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Holds the model of whichever row was bound last, because every getView call overwrites it.
	 */
	private GroupModel mModel;

	@Override
	public GroupModel getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list is reordered.
		return position;
	}

	private LoginModel mLoginModel;
	private final DisplayImageOptions mOptions;
	private final ViewWrapper lastWrapper;
	private final ViewWrapper curWrapper;
	private final int menuOperHeight;
	private final int menuOperAnimDur;
	/**
	 * Must be set through setListView before any menu is expanded, because the end of the expand
	 * animation asks it for the first and last visible positions.
	 */
	private ListView listView;

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
        ImageView img;
        ImageView icon;
        TextView name;
        TextView create;
        TextView memberCount;
        View sectionRoot;
        
        View viewMenu;
        View viewMenuOper;
        View viewRename;
        View deviderRename;
        View viewExit;
        View deviderTransfer;
        View viewTransfer;
        
        public void setMenuClickListener() {
        	// All three entries share one listener, which tells them apart by view id.
        	viewRename.setOnClickListener(clickListener);
        	viewTransfer.setOnClickListener(clickListener);
        	viewExit.setOnClickListener(clickListener);
        }
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The position comes from the tag set in getView; for example, tapping rename in a row
			// bound to position 3 calls doGroupRename(3).
			int pos = Integer.class.cast((v.getTag()));
			switch (v.getId()) {
			case R.id.view_rename:
				doGroupRename(pos);
				break;
			case R.id.view_exit:
				doGroupExit(pos);
				break;
			case R.id.view_transfer:
				doGroupTransfer(pos);
				break;
			}
		}

	};
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Resources res = mContext.getResources();
		mModel = mDataList.get(position);
		final ViewHolder holder;
		// Views are looked up and listeners wired only when a new row is inflated; recycled rows
		// reuse the holder stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_group, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.create = (TextView) convertView.findViewById(R.id.create);
			holder.sectionRoot = convertView.findViewById(R.id.section_root);
			holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);

			holder.icon = (ImageView) convertView.findViewById(com.aliyun.snap.R.id.icon);
			holder.viewMenuOper = convertView.findViewById(R.id.view_menu_oper);
			holder.viewMenu = convertView.findViewById(R.id.layout_item_menu);
			holder.viewRename = convertView.findViewById(R.id.view_rename);
			holder.deviderRename = convertView.findViewById(R.id.view_rename_devider);
			holder.viewTransfer = convertView.findViewById(R.id.view_transfer);
			holder.deviderTransfer = convertView.findViewById(R.id.view_transfer_devider);
			holder.viewExit = convertView.findViewById(R.id.view_exit);
			
			// The menu view carries the arrow icon as its tag, so the animation listeners can swap
			// the arrow starting from the wrapper's target view alone.
			holder.viewMenu.setTag(holder.icon);
			holder.setMenuClickListener();

			convertView.setTag(holder);
		} else
            holder = (ViewHolder) convertView.getTag();
		
		// Tags are reset on every bind because a recycled row may have shown a different position
		// before.
		holder.viewRename.setTag(Integer.valueOf(position));
		holder.viewExit.setTag(Integer.valueOf(position));
		holder.viewTransfer.setTag(Integer.valueOf(position));
		
		// recycled rows always start with the menu collapsed
		holder.viewMenu.getLayoutParams().height = 0;
		holder.viewMenu.requestLayout();

		// This position is also read in doMenuOperAnim to decide whether to scroll the row into
		// view.
		holder.viewMenuOper.setTag(Integer.valueOf(position));
		final ViewHolder itemHolder = holder;
		// A new listener is made on each bind so it captures this row's holder and not that of the
		// row the view was recycled from.
		holder.viewMenuOper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMenuOperAnim(itemHolder);
			}
		});
		
		holder.icon.setVisibility(View.GONE);
		holder.viewMenuOper.setClickable(true);

		holder.viewMenuOper.setVisibility(View.GONE);
		GroupModel mGroupModel = mModel;
		
		// 修改和解散群组
		if (!PermissionUtils.canAlterNameAtGroup(mUserId, mGroupModel)) {
			holder.viewRename.setVisibility(View.GONE);
			holder.deviderRename.setVisibility(View.GONE);
		} else {
			holder.viewRename.setVisibility(View.VISIBLE);
			holder.deviderRename.setVisibility(View.VISIBLE);
			holder.deviderTransfer.setVisibility(View.GONE);
		}
		
		// 转让群组
		if (!PermissionUtils.canTransferGroup(mUserId, mGroupModel)) {
			holder.viewTransfer.setVisibility(View.GONE);
		} else {
			holder.viewTransfer.setVisibility(View.VISIBLE);
		}
		
		// 退出群组
		if (!PermissionUtils.canDropoutAtGroup(mUserId, mGroupModel)) {
			holder.viewExit.setVisibility(View.GONE);
		} else {
			holder.viewExit.setVisibility(View.VISIBLE);
		}
		
        holder.icon.setImageResource(R.drawable.ic_task_oper_enter_up);
        
        // The launcher icon stays if the group id can't be turned into GameGroupInfo or the
        // channel lookup throws; the exception is logged and the row still binds.
        int resId = R.drawable.ic_launcher;
        try {
			MessageCenterBrige.GameGroupInfo group = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
			resId = MessageCenterBrige.getChannelImage(group.channel);
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		holder.img.setImageResource(resId);
		holder.name.setText(mGroupModel.getName());
		int memberCnt = mGroupModel.getMemberNumber();
		// A group with 12 members shows "(12)".
		holder.memberCount.setText("(" + memberCnt + ")");
		MemberModel member = getMember(mGroupModel.getCreatorId());

		String createName = null;
		if(member != null) {
			createName = member.getName();
		}
		
		long createTimeStamp = mGroupModel.getCreatedTimeStamp();
		// Builds a time string from the creation timestamp compared with the current time.
		String createDate = TimeUtils.genTimeList(createTimeStamp, System.currentTimeMillis());
		// Official and org groups always show "Admin" as creator without a date. For other groups,
		// the creator line is set only when a name is found, and is cleared otherwise.
		if("OFFICIAL".equals(mGroupModel.getType()) || "ORG".equals(mGroupModel.getType())) {
			holder.create.setText(res.getString(R.string.creater) + ": " + "Admin");
		}
		else if(!TextUtils.isEmpty(createName)) {
			holder.create.setText(res.getString(R.string.creater) + ": " + StringUtils.checkNull(createName) + " "
					+ StringUtils.checkNull(createDate));
		}
		else {
			holder.create.setText("");
		}

		return convertView;
	}
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		public void onLoadingStarted(String imageUri, View view) {}

		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
		}

		public void onLoadingCancelled(String imageUri, View view) {}
	};
	
	/**
	 * Checks the cache first; on a miss it opens the database, reads the member and closes it
	 * again. Only found members are cached, so an unknown id goes to the database again each time
	 * the row is bound.
	 */
	public MemberModel getMember(String id) {
		MemberModel member = mMemberMap.get(id);
		if( member == null ) {
			MemberDBHelper memberDb = MemberDBHelper.getInstance(mContext);
			memberDb.openDatabase();
			member = memberDb.getMember(id);
			memberDb.closeDatabase();
			if(member != null) {
				mMemberMap.put(id, member);
			}
		}
		return member;
	}
	
	/**
	 * The current layout height decides the direction: a height of 0 means collapsed, so it
	 * expands from 0 to menuOperHeight; any other height collapses it to 0.
	 */
	public void doMenuOperAnim(final ViewHolder holder) {
		curWrapper.setViewTarget(holder.viewMenu);

		if (holder.viewMenu.getLayoutParams().height == 0) {
			ObjectAnimator operAnimator = ObjectAnimator.ofInt(curWrapper, "height", 0, menuOperHeight)
					.setDuration(menuOperAnimDur);
			operAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					// Acts only on the final frame. It flips the arrow down, records this menu as
					// lastWrapper, and scrolls when the row is the first or last visible one; for
					// example, position 9 with last visible position 9 calls
					// smoothScrollToPosition(9).
					if(menuOperHeight == (Integer) animation.getAnimatedValue()) {
						ImageView icon = (ImageView) curWrapper.getViewTarget().getTag();
						icon.setImageResource(R.drawable.ic_task_oper_enter_down);
						lastWrapper.setViewTarget(holder.viewMenu);
						int pos = Integer.class.cast(holder.viewMenuOper.getTag());
						int lastPos = getListView().getLastVisiblePosition();
						int firstPos = getListView().getFirstVisiblePosition();
						if(lastPos == pos || firstPos == pos){
							getListView().smoothScrollToPosition(pos);
						}
					}
				}
			});
			
			// Collapses the previously opened menu only if it still has height. lastWrapper is not
			// cleared after closing, so this height check stops a closed menu from animating
			// again.
			if (lastWrapper.getViewTarget() != null) {
				int height = lastWrapper.getHeight();
				if(height > 0) {
					ObjectAnimator closeAnimator = ObjectAnimator.ofInt(lastWrapper, "height", height, 0)
							.setDuration(menuOperAnimDur);
					closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						public void onAnimationUpdate(ValueAnimator animation) {
							// When the old menu reaches 0, its arrow is reset to point up.
							if (0 == (Integer) animation.getAnimatedValue()) {
								ImageView icon = (ImageView) lastWrapper.getViewTarget().getTag();
								icon.setImageResource(R.drawable.ic_task_oper_enter_up);
							}
						}
					});
					closeAnimator.start();	
				}
			}
			operAnimator.start();
		} else {
			// The collapse path leaves lastWrapper unchanged, so a later expand of another row
			// finds a height of 0 there and skips the close animation.
			ObjectAnimator operAnimator = ObjectAnimator.ofInt(curWrapper, "height", menuOperHeight, 0)
					.setDuration(menuOperAnimDur);
			operAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					if (0 == (Integer) animation.getAnimatedValue()) {
						ImageView icon = (ImageView) curWrapper.getViewTarget().getTag();
						icon.setImageResource(R.drawable.ic_task_oper_enter_up);
					}
				}
			});
			operAnimator.start();
		}
	}
	
	/**
	 * 转让群聊
	 */
	protected void doGroupTransfer(int pos) {
		// Opens the transfer screen with the selected group passed in the intent under the key
		// "model".
		final GroupModel model = getItem(pos);
		Intent intent = new Intent(mContext, GroupDetailTransferActivity.class);
		intent.putExtra("model", model);
		mContext.startActivity(intent);
	}

	/**
	 * 退出群聊
	 */
	protected void doGroupExit(final int pos) {
		final GroupModel model = getItem(pos);
		// Shows a confirmation whose message is built from string resources around the group name.
		// Confirming calls doGroupExitOK with the same position, and cancelling does nothing.
		DialogUtils.createNormalDialog(mContext, 0, mContext.getResources().getString(R.string.group_quit), mContext.getResources().getString(R.string.exit_group_yin)
				+ model.getName() + mContext.getResources().getString(R.string.yin_ma), mContext.getResources().getString(R.string.sure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doGroupExitOK(pos);
					}
				}, mContext.getResources().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	/**
	 * Empty here; it is protected, so a subclass can override it to carry out the exit once the
	 * user confirms.
	 */
	protected void doGroupExitOK(int pos) {
	}


	/**
	 * 重命名群聊
	 */
	protected void doGroupRename(int pos) {
		final GroupModel mGroupModel = getItem(pos);
		// Fills the edit field with the current name and puts the cursor at the end, so the user
		// can edit it in place.
		View mDialogEditView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
		final EditText mDialogEdit = (EditText) mDialogEditView.findViewById(R.id.edit);
		mDialogEdit.setText(mGroupModel.getName());
		mDialogEdit.setSelection(mDialogEdit.length());

		DialogUtils.createCustomDialog(mContext, 0, mContext.getResources().getString(R.string.group_alter_name_note), mDialogEditView, mContext.getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String updateStr = mDialogEdit.getText().toString();
						// A name that fails checkName shows an error toast. A valid name identical
						// to the current one shows the success toast.
						if (StringUtils.checkName(updateStr)) {
							if (updateStr.equals(mGroupModel.getName())) {
								Toast.makeText(mContext, mContext.getString(R.string.op_ok), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, mContext.getString(R.string.group_alter_name_error_note), Toast.LENGTH_SHORT).show();
						}
					}
				}, mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
}
