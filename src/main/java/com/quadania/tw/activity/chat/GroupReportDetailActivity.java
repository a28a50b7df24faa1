/*
 * Shows the report detail layout under a fixed title and keeps the "id" extra in mId; a missing
 * extra leaves mId null.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 群汇报详情：intent 的 "id" 为汇报 id。
 */
public class GroupReportDetailActivity extends BaseActionBarActivity {

	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_report_detail);
		getSupportActionBar().setTitle(R.string.group2_title_report_detail);
		mId = getIntent().getStringExtra("id");
	}
}
