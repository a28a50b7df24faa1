/*
 * Add-friend screen: it inflates its layout and keeps the search field; the "selectMode" and
 * "groupId" extras are not read here.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 添加好友。"selectMode" 为 true 时从选人页进入，"groupId" 为所在群。
 */
public class FriendAddActivity extends BaseActionBarActivity {

	private EditText mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_add_fixa);
		mSearch = (EditText) findViewById(R.id.et_friend_search);
	}
}
