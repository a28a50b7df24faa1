/*
 * Shows the sign demand detail layout under a fixed title and keeps the "id" extra in mId; a
 * missing extra leaves mId null.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 群签到要求详情：intent 的 "id" 为签到要求 id。
 */
public class GroupSignDemandDetailActivity extends BaseActionBarActivity {

	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_sign_demand_detail);
		getSupportActionBar().setTitle(R.string.group2_title_sign_demand_detail);
		mId = getIntent().getStringExtra("id");
	}
}
