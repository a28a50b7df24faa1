/*
 * Shows two privacy switches, one for whether friends may call the user and one for strangers.
 * initView reads both flags from SharedHelper and paints each image, save_0 for 0 and save_1 for
 * any other value, and onClick sends a tap on either row to its own handler.
 */
package com.quadania.tw.activity.account.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.zgas.R;

/**
 * 隐私设置页
 */

public class PrivacySettingActivity extends BaseActionBarActivity implements View.OnClickListener {

	private ImageView friend_switch_img; // 允许好友拨打电话切换
	private ImageView stranger_switch_img; // 允许陌生人拨打电话切换
	/**
	 * Copies of the stored flags, read once in initView; 0 means calls are not allowed.
	 */
	private int allowFriendCallMeFlag;
	private int allowStrangerCallMeFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_setting_layout);
		getSupportActionBar().setTitle(R.string.privacy_setting);
		initView();
	}

	private void initView() {
		friend_switch_img = (ImageView) findViewById(R.id.friend_switch_img);
		stranger_switch_img = (ImageView) findViewById(R.id.stranger_switch_img);
		// Listeners go on the row containers, so a tap anywhere on a row counts, not only on its
		// image.
		findViewById(R.id.allow_friend_call_me).setOnClickListener(this);
		findViewById(R.id.allow_stranger_call_me).setOnClickListener(this);

		allowFriendCallMeFlag = SharedHelper.getAllowFriendCallMeFlag(this);
		allowStrangerCallMeFlag = SharedHelper.getAllowStrangerCallMeFlag(this);

		if (allowFriendCallMeFlag == 0) {
			friend_switch_img.setBackgroundResource(R.drawable.save_0);
		} else {
			friend_switch_img.setBackgroundResource(R.drawable.save_1);
		}
		if (allowStrangerCallMeFlag == 0) {
			stranger_switch_img.setBackgroundResource(R.drawable.save_0);
		} else {
			stranger_switch_img.setBackgroundResource(R.drawable.save_1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.allow_friend_call_me:
				doHttpSetAllowFriendPhone();
				break;
			case R.id.allow_stranger_call_me:
				doHttpSetAllowStrangerPhone();
				break;
		}
	}

	private void doHttpSetAllowFriendPhone() {
	}

	private void doHttpSetAllowStrangerPhone() {
	}

}
