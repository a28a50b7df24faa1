/*
 * Shows members in the order given, with sticky headers by first letter and a section array that
 * the caller supplies for fast scroll. Selection is kept by member id in three sets, not by
 * position. mCheckSet holds the user's choices plus any preselected ids. mExistSet marks locked
 * members, which show as checked and cannot be toggled. mVisiableSet holds the last preselected
 * ids. mIndexer is built once in the constructor from each member's first letter, so it does not
 * follow later changes to the member list.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选人列表：按首字母分组（sticky header），每行可勾选。已在的成员（exist）显示为勾选且不能改。
 */
public class CommonSelectMemberStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter,
		SectionIndexer {

	private final Context mContext;
	private final List<MemberModel> mMembers;
	private final String[] mSection;
	private HashMap<String, Integer> mIndexer;
	private final Set<String> mCheckSet = new HashSet<String>();
	private final Set<String> mExistSet = new HashSet<String>();
	private final Set<String> mVisiableSet = new HashSet<String>();

	public CommonSelectMemberStickyListAdapter(Context context, List<MemberModel> datas, String[] section) {
		mContext = context;
		mMembers = datas;
		mSection = section;
		setSections();
	}

	// 首字母 -> 该字母第一个成员的位置
	private void setSections() {
		// The first occurrence wins. For example, letters A, A, B give {A:0, B:2}, so jumps are
		// correct only when members with the same letter are next to each other.
		mIndexer = new HashMap<String, Integer>();
		for (int i = 0; i < mMembers.size(); i++) {
			String currentStr = mMembers.get(i).getFristLetter();
			if (!mIndexer.containsKey(currentStr)) {
				mIndexer.put(currentStr, i);
			}
		}
	}

	public HashMap<String, Integer> getIndexer() {
		return mIndexer;
	}

	/**
	 * A null or empty string gives an empty set, and "a,b" gives {a, b}. Parts are not trimmed, so
	 * "a, b" keeps " b" with its space.
	 */
	private static Set<String> toSet(String ids) {
		Set<String> set = new HashSet<String>();
		if (!TextUtils.isEmpty(ids)) {
			set.addAll(Arrays.asList(ids.split(",")));
		}
		return set;
	}

	/**
	 * 逗号分隔的已在成员 id
	 */
	public void setExistIds(String ids) {
		// Replaces the previous exist ids instead of adding to them.
		mExistSet.clear();
		mExistSet.addAll(toSet(ids));
		notifyDataSetChanged();
	}

	/**
	 * 逗号分隔的预选成员 id
	 */
	public void setVisiableIds(String ids) {
		// Preselected ids are also added to mCheckSet. Clearing mVisiableSet on a later call does
		// not uncheck ids that an earlier call added.
		mVisiableSet.clear();
		mVisiableSet.addAll(toSet(ids));
		mCheckSet.addAll(mVisiableSet);
		notifyDataSetChanged();
	}

	/**
	 * Does not consult mExistSet; only check() below skips locked members.
	 */
	public void setCheck(MemberModel model, boolean checked) {
		if (checked) {
			mCheckSet.add(model.getId());
		} else {
			mCheckSet.remove(model.getId());
		}
		notifyDataSetChanged();
	}

	/**
	 * Locked members are ignored; any other member toggles between checked and unchecked.
	 */
	public void check(MemberModel model) {
		String id = model.getId();
		if (mExistSet.contains(id)) {
			return;
		}
		setCheck(model, !mCheckSet.contains(id));
	}

	/**
	 * Returns the live set, so the caller's changes also change what the rows show. Locked ids are
	 * not in it unless something added them.
	 */
	public Set<String> getCheckedSet() {
		return mCheckSet;
	}

	@Override
	public int getCount() {
		return mMembers.size();
	}

	@Override
	public MemberModel getItem(int position) {
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberModel model = mMembers.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_select_member_chat2, null);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String id = model.getId();
		boolean exist = mExistSet.contains(id);
		// A locked member shows checked whatever mCheckSet holds, and its checkbox is disabled.
		holder.check.setChecked(exist || mCheckSet.contains(id));
		holder.check.setEnabled(!exist);
		holder.img.setImageResource(MessageCenterBrige.getSexAvatar(model.getGender()));
		holder.name.setText(model.getName());
		return convertView;
	}

	public class ViewHolder {
		CheckBox check;
		ImageView img;
		TextView name;
	}

	@Override
	public Object[] getSections() {
		return mSection;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// A section letter with no member jumps to position 0.
		Integer pos = mIndexer.get(mSection[sectionIndex]);
		return pos == null ? 0 : pos;
	}

	@Override
	public int getSectionForPosition(int position) {
		String key = mMembers.get(position).getFristLetter();
		// A linear scan over the sections. A letter missing from mSection maps to section 0.
		for (int i = 0; i < mSection.length; i++) {
			if (mSection[i].equals(key)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_view_header, null);
		}
		((TextView) convertView.findViewById(R.id.section)).setText(mMembers.get(position).getFristLetter());
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String letter = mMembers.get(position).getFristLetter();
		// The header id is the character code of the first letter, so members that share a first
		// character share one header. For example, "B" gives 66, and an empty letter gives 0.
		return TextUtils.isEmpty(letter) ? 0 : letter.charAt(0);
	}
}
