/*
 * Group file screen: reads the group from the "group" extra and shows its name; nothing here loads
 * files.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群文件：intent 的 "group" 为群。
 */
public class GroupFileActivity extends BaseActionBarActivity {

	private GroupModel mGroupModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_file);
		getSupportActionBar().setTitle(R.string.group2_title_file);
		mGroupModel = getIntent().getParcelableExtra("group");
		// A missing extra leaves the name view at its layout default rather than failing.
		if (mGroupModel != null) {
			((TextView) findViewById(R.id.tv_name)).setText(mGroupModel.getName());
		}
	}
}
