/*
 * Inflates the detail layout and stores the "id" extra as the tag of the content text view, so the
 * id travels with that view and can be read back with getTag.
 */
package com.quadania.tw.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 记事详情，"id" 为记事 id。
 */
public class AchieveDetailActivity extends BaseActionBarActivity {

	private TextView mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achieve_detail_fixa);
		mContent = (TextView) findViewById(R.id.tv_achieve_content);
		mContent.setTag(getIntent().getStringExtra("id"));
	}
}
