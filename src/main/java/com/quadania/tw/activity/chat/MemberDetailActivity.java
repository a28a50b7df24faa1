/*
 * Hosts a MemberDetailFragment in chat_root for one member, built from the intent extras.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.MemberModel;
import com.quadania.ztas.ui.fragment.account.MemberDetailFragment;
import com.quadania.zgas.R;

/**
 * 成员资料：intent 带 "model"（MemberModel）或 "id"，放入 MemberDetailFragment。
 */
public class MemberDetailActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Only on a fresh start, because a recreated activity gets the fragment back from the
		// fragment manager.
		if (savedInstanceState == null) {
			MemberModel model = getIntent().getParcelableExtra("model");
			// A parcelled model wins: its own id is used and the "id" extra is ignored. With no
			// model the id comes from the extra, and if both are absent the fragment receives null
			// for both.
			String id = model != null ? model.getId() : getIntent().getStringExtra("id");
			MemberDetailFragment fragment = MemberDetailFragment.newInstance(model, id);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.chat_root, fragment).commit();
		}
	}
}
