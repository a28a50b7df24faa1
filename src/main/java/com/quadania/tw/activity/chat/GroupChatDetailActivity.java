package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.fragment.CommonPrivateChatFragment;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

/**
 * 群聊界面：按 intent 的 "id"（群 id）放入 CommonPrivateChatFragment。
 */
public class GroupChatDetailActivity extends BaseActionBarActivity {

	private CommonPrivateChatFragment mChatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		String id = getIntent().getStringExtra("id");
		GroupDBHelper groupDB = GroupDBHelper.getInstance(mContext);
		groupDB.openDatabase();
		GroupModel group = groupDB.getGroup(id);
		groupDB.closeDatabase();
		if (group != null) {
			getSupportActionBar().setTitle(group.getName());
		}
		if (savedInstanceState == null) {
			MemberModel model = new MemberModel();
			model.setId(id);
			mChatFragment = new CommonPrivateChatFragment();
			mChatFragment.init(model, CommonPrivateChatFragment.CHAT_MODE_MEMBER, getIntent().getStringExtra("messageId"));
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.chat_root, mChatFragment).commit();
		} else {
			mChatFragment = (CommonPrivateChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_root);
		}
	}
}
