/*
 * Group dynamics screen: reads the group from the "group" extra and shows its name in the layout's
 * name view.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群动态：intent 的 "group" 为群。
 */
public class GroupDynamicActivity extends BaseActionBarActivity {

	private GroupModel mGroupModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_dynamic);
		getSupportActionBar().setTitle(R.string.group2_title_dynamic);
		mGroupModel = getIntent().getParcelableExtra("group");
		// Without the extra, the name view keeps its layout default.
		if (mGroupModel != null) {
			((TextView) findViewById(R.id.tv_name)).setText(mGroupModel.getName());
		}
	}
}
