/*
 * Looks up one group by the "id" extra in the local database. If it is found, its details go into
 * a GroupDetailFragment3 and the chat button opens GroupChatDetailActivity for the same id. When
 * the lookup returns null, no fragment is added and the chat button is removed from the layout.
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.fragment.GroupDetailFragment3;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群资料：按 "id" 从本地取群，放入 GroupDetailFragment3（参数 "model"），可进入群聊。
 */
public class GroupSimpleDetailActivity extends BaseActionBarActivity {

	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simple_detail_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_group_detail);
		mGroupId = getIntent().getStringExtra("id");
		GroupDBHelper groupDB = GroupDBHelper.getInstance(mContext);
		groupDB.openDatabase();
		GroupModel group = groupDB.getGroup(mGroupId);
		groupDB.closeDatabase();
		View chat = findViewById(R.id.btn_chat);
		if (group != null) {
			// After recreation the fragment manager restores the fragment it already holds, so
			// adding one only on a fresh start keeps a single copy in detail_root.
			if (savedInstanceState == null) {
				GroupDetailFragment3 detail = new GroupDetailFragment3();
				Bundle args = new Bundle();
				args.putParcelable("model", group);
				detail.setArguments(args);
				getSupportFragmentManager().beginTransaction().add(R.id.detail_root, detail).commit();
			}
			chat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GroupChatDetailActivity.class);
					intent.putExtra("id", mGroupId);
					startActivity(intent);
				}
			});
		} else {
			// 本地没有这个群，不能直接进入群聊
			chat.setVisibility(View.GONE);
		}
	}
}
