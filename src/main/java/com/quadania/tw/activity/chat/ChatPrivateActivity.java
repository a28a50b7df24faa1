/*
 * One-to-one chat. On first creation it looks up the member in the local member database by the
 * intent's "id", sets the bar title to the member's name, and adds a member-mode chat fragment
 * carrying the optional "messageId". On recreation it only recovers the restored fragment.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.fragment.CommonPrivateChatFragment;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

/**
 * 单聊界面：按 intent 的 "id" 取成员，放入 CommonPrivateChatFragment。
 */
public class ChatPrivateActivity extends BaseActionBarActivity {

	private CommonPrivateChatFragment mChatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		if (savedInstanceState == null) {
			String id = getIntent().getStringExtra("id");
			MemberDBHelper memberDB = MemberDBHelper.getInstance(mContext);
			// The database is open only around the single lookup.
			memberDB.openDatabase();
			MemberModel model = memberDB.getMember(id);
			memberDB.closeDatabase();
			// 本地没有该成员时只带 id
			if (model == null) {
				model = new MemberModel();
				model.setId(id);
			}
			getSupportActionBar().setTitle(model.getName());
			mChatFragment = new CommonPrivateChatFragment();
			mChatFragment.init(model, CommonPrivateChatFragment.CHAT_MODE_MEMBER, getIntent().getStringExtra("messageId"));
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.chat_root, mChatFragment).commit();
		} else {
			// The fragment manager has already restored the fragment, so only the reference is
			// taken back.
			mChatFragment = (CommonPrivateChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_root);
		}
	}
}
