/*
 * Shows a notice that no security data is available, with an underlined link to another check
 * method. Tapping the link opens SecurityCheckCommonActivity and closes this screen.
 */
package com.quadania.tw.activity.account.set;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 暂无数据密保
 * 
 * 
 */
public class SecurityNoDataActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	private TextView tvOtherCheckWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_nodata_notice);
		getSupportActionBar().setTitle(getString(R.string.security_check));
		SetApplication.getInstance().addActivity(this);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		tvOtherCheckWay = (TextView) findViewById(R.id.tvOtherCheckWay);
		// setFlags replaces all of the paint's existing flags with only the underline flag, rather
		// than adding to them.
		tvOtherCheckWay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initData() {
	}

	private void initAction() {
		tvOtherCheckWay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOtherCheckWay:
			startActivity(new Intent(this, SecurityCheckCommonActivity.class));
			// finish takes this notice off the back stack, so pressing Back from the check screen
			// skips it.
			finish();
			break;

		default:
			break;
		}
	}
}
