/*
 * Group management screen: reads the group from the "model" extra and shows its name; without that
 * extra, the name view keeps its layout default.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群管理：intent 的 "model" 为群。
 */
public class GroupDetailEditActivity extends BaseActionBarActivity {

	private GroupModel mGroupModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail_edit);
		getSupportActionBar().setTitle(R.string.group2_title_detail_edit);
		// The extra key here is "model", unlike the "group" key used by the dynamic and file
		// screens.
		mGroupModel = getIntent().getParcelableExtra("model");
		if (mGroupModel != null) {
			((TextView) findViewById(R.id.tv_name)).setText(mGroupModel.getName());
		}
	}
}
