/*
 * Shows the sign demand list layout under a fixed title and puts the name of the group from the
 * "group" extra into the name field.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群的签到要求列表：intent 的 "group" 为群。
 */
public class GroupSignDemandListActivity extends BaseActionBarActivity {

	private GroupModel mGroupModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_sign_demand_list);
		getSupportActionBar().setTitle(R.string.group2_title_sign_demand_list);
		mGroupModel = getIntent().getParcelableExtra("group");
		// Without a group, the name field keeps the text the layout gives it.
		if (mGroupModel != null) {
			((TextView) findViewById(R.id.tv_name)).setText(mGroupModel.getName());
		}
	}
}
