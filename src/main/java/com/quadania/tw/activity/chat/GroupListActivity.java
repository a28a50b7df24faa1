/*
 * Lists every locally stored group by name and acts on a tap in one of two ways. onCreate reads
 * all groups from GroupDBHelper between openDatabase and closeDatabase, keeps them in mGroups and
 * builds a name list in the same order for a plain ArrayAdapter. The click listener uses the row
 * position to index mGroups. With "selectMode" it returns that group's id as the result and
 * finishes; otherwise it opens GroupChatDetailActivity for that id.
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天频道（本地所有群）列表。"selectMode" 为 true 时点选一个群，以 "id" 返回；否则进入该群聊天。
 */
public class GroupListActivity extends BaseActionBarActivity {

	private ListView mListView;
	/**
	 * Kept in the same order as the adapter's names, so a tapped row position is also a valid
	 * index here.
	 */
	private List<GroupModel> mGroups;
	private boolean mSelectMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_group_list);
		mSelectMode = getIntent().getBooleanExtra("selectMode", false);

		GroupDBHelper groupDB = GroupDBHelper.getInstance(mContext);
		groupDB.openDatabase();
		mGroups = groupDB.getAllGroupList();
		groupDB.closeDatabase();
		// A null result becomes an empty list, so the loop below runs zero times and the screen
		// shows no rows.
		if (mGroups == null) {
			mGroups = new ArrayList<GroupModel>();
		}
		List<String> names = new ArrayList<String>();
		for (GroupModel group : mGroups) {
			names.add(group.getName());
		}
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String groupId = mGroups.get(position).getId();
				if (mSelectMode) {
					Intent data = new Intent();
					data.putExtra("id", groupId);
					setResult(RESULT_OK, data);
					finish();
				} else {
					Intent intent = new Intent(mContext, GroupChatDetailActivity.class);
					intent.putExtra("id", groupId);
					startActivity(intent);
				}
			}
		});
	}
}
