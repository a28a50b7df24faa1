/*
 * Backs a sticky-header list of organisation members, grouped by each member's first letter, with
 * one row per member showing a presence label and an action slot. setSections fills mIndexer with
 * the first position of each letter, and getPositionForSection reads it to jump to a section;
 * getSectionForPosition and the header methods read letters straight from the members.
 * mActionState decides whether the slot shows an edit button, a checkbox or nothing. mCheckSet
 * holds checked member ids, and the four check methods each report the set through
 * OnItemActionListener.onActionCheck and then redraw. Tapping a row opens the member detail screen
 * unless the id belongs to a system administrator.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.OrgMemberModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComOrgMemberStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter,
		SectionIndexer {

	/**
	 * Optional; every call site null-checks it, so events are dropped while it is unset.
	 */
	private OnItemActionListener onItemActionListener;

	public boolean isHasEditRight() {
		return hasEditRight;
	}

	public void setHasEditRight(boolean hasEditRight) {
		this.hasEditRight = hasEditRight;
	}

	/**
	 * Read by ViewHolder.setState at bind time; its setter does not redraw, so rows already on
	 * screen keep their old slot until the next notifyDataSetChanged.
	 */
	private boolean hasEditRight;

	/**
	 * onActionEdit gets the list position of the row whose slot was tapped in edit state;
	 * onActionCheck gets mCheckSet itself, the same object getCheckedSet returns.
	 */
	public static interface OnItemActionListener {
		public void onActionEdit(int position);

		public void onActionCheck(Set<String> checkedSet);
	}

	private final Context mContext;
	private List<OrgMemberModel> mMembers;
	private String mCompanyId;
	/**
	 * Section labels supplied by the caller and fixed for the adapter's life; all three
	 * SectionIndexer methods index into this array.
	 */
	private final String[] mSection;
	private String[] sections;
	private final DisplayImageOptions mOptions;
	/**
	 * Maps a first letter to the lowest list position holding it; rebuilt on each data load.
	 */
	private HashMap<String, Integer> mIndexer;
	private int mActionState;
	/**
	 * Ids of checked members; being a set, checking the same id twice keeps one entry.
	 */
	private final Set<String> mCheckSet;

	/**
	 * 无任何操作
	 */
	public static final int ACTION_STATE_NONE = -1;
	/**
	 * 编辑
	 */
	public static final int ACTION_STATE_EDIT = 0;
	/**
	 * 勾选
	 */
	public static final int ACTION_STATE_CHECK = 1;

	/**
	 * Starts in edit state. With null datas, mIndexer stays unset until updateData is called.
	 */
	public ComOrgMemberStickyListAdapter(Context context, String companyId, List<OrgMemberModel> datas,
			String[] section) {
		mContext = context;
		mCompanyId = companyId;
		mMembers = datas;
		mSection = section;
		mCheckSet = new HashSet<String>();
		mActionState = ACTION_STATE_EDIT;
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
		if (mMembers != null) {
			setSections();
		}
	}

	// 首字母集
	private void setSections() {
		// A fresh map per load, so letters from a previous list cannot linger.
		mIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < mMembers.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = mMembers.get(i).getFristLetter();
			// Only the first hit is kept: letters A, A, B, A give A→0 and B→2.
			if (!mIndexer.containsKey(currentStr)) {
				mIndexer.put(currentStr, i);
			}
		}
		Set<String> sectionLetters = mIndexer.keySet();
		// sectionList指首字母集合的列表
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		// Natural String order, so upper-case letters sort before lower-case ones.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sections = sectionList.toArray(sections);
	}

	/**
	 * Redraws so every visible row runs setState again; checked ids survive state changes.
	 */
	public void setActionState(final int state) {
		mActionState = state;
		notifyDataSetChanged();
	}

	/**
	 * datas must not be null because setSections calls size() on it. Checked ids from the old list
	 * stay in mCheckSet.
	 */
	public void updateData(List<OrgMemberModel> datas) {
		this.mMembers = datas;
		setSections();
		notifyDataSetChanged();
	}

	public HashMap<String, Integer> getIndexer() {
		return mIndexer;
	}

	@Override
	public int getCount() {
		return mMembers == null ? 0 : mMembers.size();
	}

	@Override
	public MemberModel getItem(int position) {
		return mMembers.get(position);
	}

	public OnItemActionListener getOnItemActionListener() {
		return onItemActionListener;
	}

	public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
		this.onItemActionListener = onItemActionListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fires the listener and redraws even when the set did not change, for example when adding an
	 * id already present.
	 */
	public void setCheck(String id, boolean checked) {
		if (checked) {
			mCheckSet.add(id);
		} else {
			mCheckSet.remove(id);
		}
		if (onItemActionListener != null) {
			onItemActionListener.onActionCheck(mCheckSet);
		}
		notifyDataSetChanged();
	}

	/**
	 * Toggles: a present id is removed, an absent one added.
	 */
	public void check(String id) {
		if (mCheckSet.contains(id)) {
			mCheckSet.remove(id);
		} else {
			mCheckSet.add(id);
		}
		if (onItemActionListener != null) {
			onItemActionListener.onActionCheck(mCheckSet);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds every id of the current list and keeps ids already checked, even ones not in this list.
	 */
	public void checkAll() {
		for (MemberModel m : mMembers) {
			mCheckSet.add(m.getId());
		}
		if (onItemActionListener != null) {
			onItemActionListener.onActionCheck(mCheckSet);
		}
		notifyDataSetChanged();
	}

	public void checkNone() {
		mCheckSet.clear();
		if (onItemActionListener != null) {
			onItemActionListener.onActionCheck(mCheckSet);
		}
		notifyDataSetChanged();
	}

	public Set<String> getCheckedSet() {
		return mCheckSet;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberModel mModel = mMembers.get(position);
		ViewHolder holder;
		// Only a freshly inflated row gets its click listener. The listener reads the position
		// from the slot's tag at click time, so a recycled view acts for whatever row it was last
		// bound to.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_com_org_member, null);
			holder = new ViewHolder();
			holder.state = (ImageView) convertView.findViewById(R.id.state);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.department = (TextView) convertView.findViewById(R.id.department);
			holder.actionRoot = convertView.findViewById(R.id.action_root);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			holder.edit = convertView.findViewById(R.id.edit);
			holder.actionRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// mActionState is read when the tap happens, not when the row was bound.
					switch (mActionState) {
					case ACTION_STATE_EDIT:
						if (onItemActionListener != null) {
							onItemActionListener.onActionEdit(position);
						}
						break;
					case ACTION_STATE_CHECK:
						check(getItem(position).getId());
						break;
					case ACTION_STATE_NONE:
						break;
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String stateDetail = "";
		// Green by default; only state "0" switches to gray.
		int stateColor = mContext.getResources().getColor(R.color.color_green);
		String model_state = mModel.getState();
		// "1" and "3" both show the online label, "0" offline in gray, "2" the leave-office label
		// in green; any other value leaves the label empty, so the row shows "[]".
		if ("1".equals(model_state)) {
			stateDetail = mContext.getResources().getString(R.string.chat_member_state_online);
		} else if ("0".equals(model_state)) {
			stateDetail = mContext.getResources().getString(R.string.chat_member_state_offline);
			stateColor = mContext.getResources().getColor(R.color.tw_dark_gray);
		} else if ("2".equals(model_state)) {
			stateDetail = mContext.getResources().getString(R.string.chat_member_state_leaveOffice);
		} else if ("3".equals(model_state)) {
			stateDetail = mContext.getResources().getString(R.string.chat_member_state_online);
		}

		// Sets slot visibility before the checkbox state is applied.
		holder.setState(mActionState);
		String id = mModel.getId();
		holder.check.setChecked(mCheckSet.contains(id));
		holder.img.setImageResource(MessageCenterBrige.getSexAvatar(mModel.getGender()));
		holder.name.setText(mModel.getName());
		holder.department.setText(String.format("[%s]", stateDetail));
		holder.department.setTextColor(stateColor);
		holder.img.setTag(Integer.valueOf(position));
		holder.actionRoot.setTag(Integer.valueOf(position));
		// Stored under tag_bean so it does not clash with the ViewHolder kept in the plain tag;
		// mOnItemClickListener reads it back.
		convertView.setTag(R.id.tag_bean, mMembers.get(position));
		convertView.setOnClickListener(mOnItemClickListener);
		return convertView;
	}

	public class ViewHolder {
		ImageView state; // 状态
		ImageView img; // 头像
		TextView name;
		TextView department;
		View actionRoot; // 操作
		CheckBox check; // 选择框
		View edit;

		/**
		 * Hides all three parts first so a recycled view does not keep controls from another
		 * state. In edit state without hasEditRight the slot stays hidden, so no edit tap can
		 * reach the listener.
		 */
		public void setState(final int state) {
			check.setVisibility(View.GONE);
			edit.setVisibility(View.GONE);
			actionRoot.setVisibility(View.GONE);
			switch (state) {
			case ACTION_STATE_EDIT:
				if (hasEditRight) {
					actionRoot.setVisibility(View.VISIBLE);
					edit.setVisibility(View.VISIBLE);
				}
				break;
			case ACTION_STATE_NONE:
				actionRoot.setVisibility(View.GONE);
				break;
			case ACTION_STATE_CHECK:
				actionRoot.setVisibility(View.VISIBLE);
				check.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	@Override
	public Object[] getSections() {
		return mSection;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// An index outside mSection throws. A letter missing from mIndexer returns -1.
		String letter = mSection[sectionIndex];
		Integer position = mIndexer.get(letter);
		return position == null ? -1 : position;

	}

	@Override
	public int getSectionForPosition(int position) {
		// Linear scan of mSection. A letter not in it falls through to section 0.
		String key = mMembers.get(position).getFristLetter();
		for (int i = 0; i < mSection.length; i++) {
			if (mSection[i].equals(key)) {
				return i;// 返回所在字母表序列的顺序值
			}
		}
		return 0;
	}
	

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHeaderHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_view_header, null);
			holder = new ViewHeaderHolder();
			holder.sectionRoot = convertView.findViewById(R.id.section_root);
			holder.section = (TextView) convertView.findViewById(R.id.section);

			convertView.setTag(holder);
		} else {
			holder = (ViewHeaderHolder) convertView.getTag();
		}

		// The header text is the first letter of the member at the given position.
		MemberModel mModel = mMembers.get(position);
		String key = mModel.getFristLetter();

		holder.section.setText(key);

		return convertView;
	}

	public class ViewHeaderHolder {
		View sectionRoot;
		TextView section;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal ids share one header. The id is the char code of getLetter's first
		// character, so "B…" gives 66; a null or empty letter gives 0.
		String letter = mMembers.get(position).getLetter();
		return TextUtils.isEmpty(letter) ? 0 : letter.charAt(0);
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			((ImageView) arg1).setImageDrawable(ImageUtils.getTWSmallDrawable(arg2));
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};

	private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MemberModel tag = (MemberModel) v.getTag(R.id.tag_bean);
			// Rows with no stored model and system administrator ids do nothing.
			if (tag == null || MemberModel.isSysAdminId(tag.getId())) {
				return;
			}
			Intent it = new Intent(mContext, ZTMemberDetailActivity.class);
			it.putExtra("model", tag);
			mContext.startActivity(it);
		}
	};

}
