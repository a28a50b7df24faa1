/*
 * Lists a group's people by name. The creator id and the group's members string are joined and
 * looked up in the local member database. Tapping a row calls onMemberClick, which subclasses
 * override to change what a tap does.
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表（intent 的 "model" 为群：其创建者与成员），点成员看资料。
 */
public class GroupDetailMemberListActivity extends BaseActionBarActivity {

	protected ListView mListView;
	protected GroupModel mGroupModel;
	protected List<MemberModel> mMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_members);
		mGroupModel = getIntent().getParcelableExtra("model");
		mMembers = null;
		if (mGroupModel != null) {
			MemberDBHelper memberDB = MemberDBHelper.getInstance(mContext);
			memberDB.openDatabase();
			// the members string leaves out the creator (the leader), which the model keeps apart
			mMembers = memberDB.getMembers(mGroupModel.getCreatorId() + "," + mGroupModel.getMembers());
			memberDB.closeDatabase();
		}
		// A missing group or a null lookup becomes an empty list, so the loop and the click
		// handler still work.
		if (mMembers == null) {
			mMembers = new ArrayList<MemberModel>();
		}
		// Rows are names in mMembers order, so a row position indexes directly into mMembers.
		List<String> names = new ArrayList<String>();
		for (MemberModel m : mMembers) {
			names.add(m.getName());
		}
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMemberClick(mMembers.get(position));
			}
		});
	}

	/**
	 * By default a tap opens the member's detail page, passing the "id" extra.
	 */
	protected void onMemberClick(MemberModel member) {
		Intent intent = new Intent(mContext, MemberDetailActivity.class);
		intent.putExtra("id", member.getId());
		startActivity(intent);
	}
}
