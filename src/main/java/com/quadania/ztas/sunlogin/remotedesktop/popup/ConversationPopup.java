/*
 * Shows a list of session users with one radio button each and keeps the index of the chosen one.
 * Callers load it with setData, either by index or by user id, and read the choice back with
 * getCurCheckedIndex or getCurCheckedUserId. The ok and cancel buttons report through the listener
 * that XmlPopup supplies. The inner adapter reads mDataItems and mCurIndex directly, so changing
 * either must be followed by notifyDataSetChanged.
 */
package com.quadania.ztas.sunlogin.remotedesktop.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivatia.sunlogin.plugin.remotedesktop.UserItem;
import com.quadania.ztas.R;

/**
 * 选择会话用户的弹窗
 */
public class ConversationPopup extends XmlPopup {
	/**
	 * These fields have no initializers because onInitView sets mListView from inside the
	 * superclass constructor, and an initializer would run afterwards and wipe it.
	 */
	private ListView mListView;
	private int mCurIndex;
	private UserItem[] mDataItems;
	private ListAdapter mListAdapter;

	public ConversationPopup(Context context) {
		super(context, R.layout.remote_conversation);
	}

	protected void onInitView(View rootView, View.OnClickListener l) {
		super.onInitView(rootView, l);
		
		mListView = (ListView) rootView.findViewById(R.id.remote_conversation_listview);
		View v = rootView.findViewById(R.id.btn_ok);
		v.setOnClickListener(l);
		
		v = rootView.findViewById(R.id.btn_cancel);
		v.setOnClickListener(l);		
	}

	private void update(UserItem[] data, int checkIndex) {
		mDataItems = data;
		mCurIndex = checkIndex;

		// The adapter is created on the first call only; later calls reuse it and just refresh the
		// rows.
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}

	public void setData(UserItem[] data, int checkIndex) {
		update(data, checkIndex);
	}

	public void setData(int checkedUserId, UserItem[] data) {
		int checkIndex = 0;
		// A linear search for the user id; if no item matches, the first item stays selected.
		for (int i = 0; i < data.length; ++i) {
			UserItem item = data[i];
			if (checkedUserId == item.getUserid()) {
				checkIndex = i;
				break;
			}
		}
		update(data, checkIndex);
	}

	public int getCurCheckedIndex() {
		return mCurIndex;
	}

	public int getCurCheckedUserId() {
		// Returns 0 before any data has been set.
		return mDataItems == null ? 0 : mDataItems[mCurIndex].getUserid();
	}

	private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			return mDataItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mDataItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
			    convertView = LayoutInflater.from(getContext()).inflate(R.layout.remote_desktop_conversation_item, parent, false);
			}

			UserItem item = (UserItem) getItem(position);
			String prefix;
			// Usertype 1 is labelled as a console and any other value as a terminal, so usertype 1
			// with user id 7 shows 控制台7.
			if (1 == item.getUsertype())
				prefix = "控制台";
			else
				prefix = "终端";

			TextView tv = (TextView)convertView.findViewById(R.id.title1);
			tv.setText(prefix + item.getUserid());

			RadioButton radio = (RadioButton)convertView.findViewById(R.id.radio1);
			// Rows are recycled, so the listener is replaced before setChecked. setChecked passes
			// true only for the row already at mCurIndex, so the guard stops it from refreshing
			// the list again.
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && mCurIndex != position) {
						mCurIndex = position;
						ListAdapter.this.notifyDataSetChanged();
					}
				}
			});
			radio.setChecked(position == mCurIndex);
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mCurIndex != position) {
				mCurIndex = position;
				ListAdapter.this.notifyDataSetChanged();
			}
		}		
	}
}
