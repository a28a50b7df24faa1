/*
 * Opens the group report layout and keeps the "groupId" extra in mGroupId. The bar is titled with
 * the "title" extra, or with the default report title when that extra is null or empty.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 群汇报：intent 的 "groupId" 为群 id，"title" 为群名（作标题）。
 */
public class GroupReportActivity extends BaseActionBarActivity {

	private String mGroupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_report);
		mGroupId = getIntent().getStringExtra("groupId");
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			getSupportActionBar().setTitle(R.string.group2_title_report);
		} else {
			getSupportActionBar().setTitle(title);
		}
	}
}
