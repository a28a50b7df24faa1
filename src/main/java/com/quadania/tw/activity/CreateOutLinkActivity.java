package com.quadania.tw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 输入外部链接，以 "out_link" 返回。
 */
public class CreateOutLinkActivity extends BaseActionBarActivity {

	private EditText mLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_out_link);
		getSupportActionBar().setTitle(R.string.out_link_title);
		mLink = (EditText) findViewById(R.id.et_link);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("out_link", mLink.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
