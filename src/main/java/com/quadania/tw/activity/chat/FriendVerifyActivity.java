/*
 * Collects a verification message and an optional remark, and returns both to the caller with
 * RESULT_OK when send is tapped.
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 填写验证信息（和备注），以 "message"、"remark" 返回。"remarkEnable" 为 false 时不显示备注。
 */
public class FriendVerifyActivity extends BaseActionBarActivity {

	private EditText mMessage;
	private EditText mRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_verify_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_verify);
		mMessage = (EditText) findViewById(R.id.et_message);
		mRemark = (EditText) findViewById(R.id.et_remark);
		// The extra defaults to true, so the remark field shows unless the caller passes false.
		if (!getIntent().getBooleanExtra("remarkEnable", true)) {
			mRemark.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("message", mMessage.getText().toString());
				// The remark is returned even when its field is hidden, carrying whatever text the
				// field holds.
				data.putExtra("remark", mRemark.getText().toString());
				// Leaving with back sets no result, so the caller gets the default cancelled
				// result.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
