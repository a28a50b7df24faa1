/*
 * Shows the ids from the "ids" extra as a multiple-choice list titled by "orgName", with every row
 * optionally checked.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 成员列表："ids" 为逗号分隔的成员 id，"orgName" 为标题；"chatMax" 为可选人数上限（-1 不限），
 * "selectAll" 为 true 时全部选中。
 */
public class OrgMemberListActivity extends BaseActionBarActivity {

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_member_list_fixa);
		String title = getIntent().getStringExtra("orgName");
		// An empty title is still applied; only a null title keeps the default one.
		if (title != null) {
			getSupportActionBar().setTitle(title);
		}
		mListView = (ListView) findViewById(R.id.lv_org_members);
		String ids = getIntent().getStringExtra("ids");
		// Null or empty input gives no rows. Otherwise split drops trailing empty pieces, so
		// "a,b," gives two rows, while ",a" gives an empty first row followed by "a".
		String[] arrIds = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, arrIds));
		if (getIntent().getBooleanExtra("selectAll", false)) {
			for (int i = 0; i < arrIds.length; i++) {
				mListView.setItemChecked(i, true);
			}
		}
	}
}
