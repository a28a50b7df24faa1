package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群的简要资料：按 "id" 显示群名，可进入群聊。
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
		TextView name = (TextView) findViewById(R.id.tv_name);
		View chat = findViewById(R.id.btn_chat);
		if (group != null) {
			name.setText(group.getName());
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
