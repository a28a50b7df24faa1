/*
 * Reuses the member list to pick a transfer target: only the title changes, and a tap returns the
 * member id to the caller with RESULT_OK instead of opening details.
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;

import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

/**
 * 转让群聊：列出群成员（intent 的 "model"），点选的成员以 "id" 返回。
 */
public class GroupDetailTransferActivity extends GroupDetailMemberListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.chat2_title_transfer);
	}

	@Override
	protected void onMemberClick(MemberModel member) {
		Intent data = new Intent();
		data.putExtra("id", member.getId());
		setResult(RESULT_OK, data);
		finish();
	}
}
