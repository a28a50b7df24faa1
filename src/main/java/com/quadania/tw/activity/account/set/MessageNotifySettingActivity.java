/*
 * Shows and edits the user's message notification preferences: a global receive switch, message
 * detail, sound, vibration, a do-not-disturb level, and separate switches for the sept, union,
 * team and private_chat fields. onCreate binds the views, then initData reads each stored flag
 * from SharedHelper and paints its switch image, save_0 for off and save_1 for on. A tap on a row
 * reads the stored value, writes the flipped value back, notifies NotificationHelper or calls
 * SocketHelper.sendAndroidPushDeviceToken, and repaints only that row. The four channel fields and
 * the do-not-disturb level share one MsgNotifySettings object, so each of those edits reloads it,
 * changes one field and saves the whole object.
 */
package com.quadania.tw.activity.account.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.mipushapi.MiUtils;
import com.quadania.tw.mipushapi.huaweipushapi.HuaweiPushHelp;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.zs.MsgNotifySettings;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 消息通知设置页
 */

public class MessageNotifySettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout new_msg_accept_layout;
	private TextView new_msg_accept_layout_desc;
	/**
	 * Group of rows that holds the detail switch; it is hidden whenever the receive flag is 0.
	 */
	private LinearLayout detail_msg_parent_layout;
	private RelativeLayout detail_msg_show_layout;
	private RelativeLayout nofity_sound_layout;
	private RelativeLayout notify_vibrate_layout; // 震动
	private RelativeLayout notify_msg_no_warm; // 新消息免打扰
	private RelativeLayout notify_sept_layout;
	private RelativeLayout notify_union_layout;
	private RelativeLayout notify_team_layout;
	private RelativeLayout notify_private_layout;
	private ImageView notify_silent_img;
	private ImageView detail_msg_show_img;
	private ImageView notify_sound_img;
	private ImageView notify_vibrate_img;
	private ImageView notify_sept_img;
	private ImageView notify_union_img;
	private ImageView notify_team_img;
	private ImageView notify_private_img;
	/**
	 * Shows the label from msg_no_warm_settings_entry whose paired value equals settings.global.
	 */
	private TextView tvMsgNoWarm;
	private HeaderLayout mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notify_setting_layout);
		// initView has to run first, because initData writes into the views that initView looks
		// up.
		initView();
		initData();
	}

	/**
	 * Looks up each row and its image; the rows are the click targets and all go to onClick, while
	 * the images only show state.
	 */
	private void initView() {
		new_msg_accept_layout = (RelativeLayout) findViewById(R.id.new_msg_accept_layout);
		new_msg_accept_layout_desc = (TextView) findViewById(R.id.new_msg_accept_layout_desc);
		detail_msg_parent_layout = (LinearLayout) findViewById(R.id.detail_msg_parent_layout);
		detail_msg_show_layout = (RelativeLayout) findViewById(R.id.detail_msg_show_layout);
		nofity_sound_layout = (RelativeLayout) findViewById(R.id.nofity_sound_layout);
		notify_vibrate_layout = (RelativeLayout) findViewById(R.id.notify_vibrate_layout);
		notify_msg_no_warm = (RelativeLayout) findViewById(R.id.message_no_warn_layout);
		notify_sept_layout = (RelativeLayout) findViewById(R.id.notify_sept_layout);
		notify_union_layout = (RelativeLayout) findViewById(R.id.notify_union_layout);
		notify_team_layout = (RelativeLayout) findViewById(R.id.notify_team_layout);
		notify_private_layout = (RelativeLayout) findViewById(R.id.notify_private_layout);

		notify_silent_img = (ImageView) findViewById(R.id.notify_silent_img);
		detail_msg_show_img = (ImageView) findViewById(R.id.detail_msg_show_img);
		notify_sound_img = (ImageView) findViewById(R.id.nofity_sound_img);
		notify_vibrate_img = (ImageView) findViewById(R.id.notify_vibrate_img);
		tvMsgNoWarm = (TextView) findViewById(R.id.tv_msg_no_warm);
		notify_sept_img = (ImageView) findViewById(R.id.notify_sept_img);
		notify_union_img = (ImageView) findViewById(R.id.notify_union_img);
		notify_team_img = (ImageView) findViewById(R.id.notify_team_img);
		notify_private_img = (ImageView) findViewById(R.id.notify_private_img);

		mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);
		new_msg_accept_layout.setOnClickListener(this);
		detail_msg_show_layout.setOnClickListener(this);
		nofity_sound_layout.setOnClickListener(this);
		notify_vibrate_layout.setOnClickListener(this);
		notify_msg_no_warm.setOnClickListener(this);

		notify_sept_layout.setOnClickListener(this);
		notify_union_layout.setOnClickListener(this);
		notify_team_layout.setOnClickListener(this);
		notify_private_layout.setOnClickListener(this);

		mHeader.title(R.string.new_msg_notification).autoCancel(this);
	}

	private void initData() {
		int msgAcceptFlag = SharedHelper.getMessageSilentFlag(mContext);
		// A receive flag of 0 means new messages are not received, so the detail group is hidden
		// and the detail flag is not read or painted at all.
		if (msgAcceptFlag == 0) {
			notify_silent_img.setBackgroundResource(R.drawable.save_0);
			new_msg_accept_layout_desc.setText(getString(R.string.notify_new_msg_accept_desc2));
			detail_msg_parent_layout.setVisibility(View.GONE);
		} else {
			notify_silent_img.setBackgroundResource(R.drawable.save_1);
			new_msg_accept_layout_desc.setText(getString(R.string.notify_new_msg_accept_desc1));
			int msgDetailFlag = SharedHelper.getMessageDetailFlag(mContext);
			if (msgDetailFlag == 0) {
				detail_msg_show_img.setBackgroundResource(R.drawable.save_0);
			} else {
				detail_msg_show_img.setBackgroundResource(R.drawable.save_1);
			}
		}

		int msgVoiceFlag = SharedHelper.getMessageVoiceFlag(mContext);
		if (msgVoiceFlag == 0) {
			notify_sound_img.setBackgroundResource(R.drawable.save_0);
		} else {
			notify_sound_img.setBackgroundResource(R.drawable.save_1);
		}

		int msgVibrateFlag = SharedHelper.getMessageVibrationFlag(mContext);
		if (msgVibrateFlag == 0) {
			notify_vibrate_img.setBackgroundResource(R.drawable.save_0);
		} else {
			notify_vibrate_img.setBackgroundResource(R.drawable.save_1);
		}

		initMsgNotiSwitch();
	}

	private void initMsgNotiSwitch() {
		// settings may be null; each init method below copes with that: the do-not-disturb text is
		// left as it is and every channel switch shows on.
		MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
		initGlobalNoti(settings);
		initSeptNoti(settings);
		initUnionNoti(settings);
		initTeamNoti(settings);
		initPrivateNoti(settings);
	}

	private void initGlobalNoti(MsgNotifySettings settings) {
		if (settings == null) {
			return;
		}
		// The value array and the entry array are parallel, so the label at index i belongs to
		// values[i]; if no value matches settings.global, the text is left unchanged.
		int[] values = getResources().getIntArray(R.array.msg_no_warm_settings_value);
		int len = values.length;
		for (int i = 0; i < len; i++) {
			if (values[i] == settings.global) {
				String status = getResources().getStringArray(R.array.msg_no_warm_settings_entry)[i];
				tvMsgNoWarm.setText(status);
				break;
			}
		}
	}

	private void initSeptNoti(MsgNotifySettings settings) {
		// Only the value 3 counts as off: sept 3 paints save_0, while sept 1, any other value or
		// null settings paint save_1.
		if (settings == null || settings.sept != 3) {
			notify_sept_img.setBackgroundResource(R.drawable.save_1);
		} else {
			notify_sept_img.setBackgroundResource(R.drawable.save_0);
		}
	}

	private void initUnionNoti(MsgNotifySettings settings) {
		if (settings == null || settings.union != 3) {
			notify_union_img.setBackgroundResource(R.drawable.save_1);
		} else {
			notify_union_img.setBackgroundResource(R.drawable.save_0);
		}
	}

	private void initTeamNoti(MsgNotifySettings settings) {
		if (settings == null || settings.team != 3) {
			notify_team_img.setBackgroundResource(R.drawable.save_1);
		} else {
			notify_team_img.setBackgroundResource(R.drawable.save_0);
		}
	}

	private void initPrivateNoti(MsgNotifySettings settings) {
		if (settings == null || settings.private_chat != 3) {
			notify_private_img.setBackgroundResource(R.drawable.save_1);
		} else {
			notify_private_img.setBackgroundResource(R.drawable.save_0);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one handler; the do-not-disturb row's id is message_no_warn_layout,
		// not the field name.
		switch (v.getId()) {
			case R.id.new_msg_accept_layout: // 新消息接收
				doUpdateMsgAccept();
				break;
			case R.id.detail_msg_show_layout: // 消息详情展示
				doUpdateMsgDetailShow();
				break;
			case R.id.message_no_warn_layout: // 新消息免打扰
				doMsgNoWarm();
				break;
			case R.id.nofity_sound_layout: // 声音开启
				doUpdateMsgVoice();
				break;
			case R.id.notify_vibrate_layout: // 震动开启
				doUpdateMsgVibrate();
				break;
			case R.id.notify_sept_layout:
				doUpdateSeptNoti();
				break;
			case R.id.notify_union_layout:
				doUpdateUnionNoti();
				break;
			case R.id.notify_team_layout:
				doUpdateTeamNoti();
				break;
			case R.id.notify_private_layout:
				doUpdatePrivateNoti();
				break;
			default:
		}
	}

	/**
	 * Flips private_chat between 1 and 3: 1 becomes 3, and any other value, such as 0 or 3,
	 * becomes 1. The object is saved, sendAndroidPushDeviceToken is called, and the switch is
	 * repainted from the saved object.
	 */
	private void doUpdatePrivateNoti() {
		MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
		settings.private_chat = (settings.private_chat == 1 ? 3 : 1);
		SharedHelper.setMsgNotiSettings(mContext, settings);
		SocketHelper.sendAndroidPushDeviceToken();
		initPrivateNoti(settings);
	}

	/**
	 * Same 1/3 flip as doUpdatePrivateNoti, applied to the team field.
	 */
	private void doUpdateTeamNoti() {
		MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
		settings.team = (settings.team == 1 ? 3 : 1);
		SharedHelper.setMsgNotiSettings(mContext, settings);
		SocketHelper.sendAndroidPushDeviceToken();
		initTeamNoti(settings);
	}

	/**
	 * Same 1/3 flip as doUpdatePrivateNoti, applied to the union field.
	 */
	private void doUpdateUnionNoti() {
		MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
		settings.union = (settings.union == 1 ? 3 : 1);
		SharedHelper.setMsgNotiSettings(mContext, settings);
		SocketHelper.sendAndroidPushDeviceToken();
		initUnionNoti(settings);
	}

	/**
	 * Same 1/3 flip as doUpdatePrivateNoti, applied to the sept field.
	 */
	private void doUpdateSeptNoti() {
		MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
		settings.sept = (settings.sept == 1 ? 3 : 1);
		SharedHelper.setMsgNotiSettings(mContext, settings);
		SocketHelper.sendAndroidPushDeviceToken();
		initSeptNoti(settings);
	}

	/**
	 * Finds the index of the current global value to preselect in the dialog, falling back to
	 * index 1 when none matches; for example, if global equals values[2], entry 2 opens selected.
	 */
	private void doMsgNoWarm() {
		MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
		int[] values = getResources().getIntArray(R.array.msg_no_warm_settings_value);
		int index = 1;
		int len = values.length;
		for (int i = 0; i < len; i++) {
			if (values[i] == settings.global) {
				index = i;
				break;
			}
		}
		// The entries in msg_no_warm_settings_entry_desc must line up with
		// msg_no_warm_settings_value, because the chosen position indexes straight into the value
		// array.
		DialogUtils.createRadioDialog(mContext, 0, getString(R.string.message_no_warn), getResources().getStringArray(R.array.msg_no_warm_settings_entry_desc), index,
				new ZTCallback<Integer>() {

					@Override
					public void call(Integer position) {
						// Settings are read again when a choice is confirmed, so the save starts
						// from what is stored at that moment and not from the object read when the
						// dialog opened.
						int[] values = getResources().getIntArray(R.array.msg_no_warm_settings_value);
						MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
						settings.global = values[position.intValue()];
						SharedHelper.setMsgNotiSettings(mContext, settings);
						SocketHelper.sendAndroidPushDeviceToken();
						initGlobalNoti(settings);
						// The chosen level is also stored as the silent flag that initData reads
						// as the receive switch. Level 3 clears Mi and Huawei push; any other
						// level starts both again.
						int flag = settings.global;
						SharedHelper.setMessageSilentFlag(mContext, flag);
						NotificationHelper.initGlobalFlag(mContext);
						if (flag == 3) {
							MiUtils.clear(mContext);
							HuaweiPushHelp.getInstance().clear(mContext);
						} else {
							HuaweiPushHelp.getInstance().initHuaweiPush(mContext);
							MiUtils.initMiPush(mContext);
						}
					}
				}, getString(R.string.sure), getString(R.string.cancel), null).show();
	}

	// 更新新消息接受属性
	private void doUpdateMsgAccept() {
		// Flips the receive flag: 1 becomes 0, and any other value becomes 1.
		int msgAcceptFlag = SharedHelper.getMessageSilentFlag(mContext);
		int newMsgAcceptFlag = 1;
		if (msgAcceptFlag == 1) {
			newMsgAcceptFlag = 0;
		}

		SharedHelper.setMessageSilentFlag(mContext, newMsgAcceptFlag);
		NotificationHelper.initGlobalFlag(mContext);
		// When receiving is off, the detail group is hidden and Mi and Huawei push are cleared;
		// when it is on, the group is shown and both push services are started again.
		if (newMsgAcceptFlag == 0) {
			notify_silent_img.setBackgroundResource(R.drawable.save_0);
			new_msg_accept_layout_desc.setText(getString(R.string.notify_new_msg_accept_desc2));
			detail_msg_parent_layout.setVisibility(View.GONE);
			MiUtils.clear(mContext);
			HuaweiPushHelp.getInstance().clear(mContext);
		} else {
			notify_silent_img.setBackgroundResource(R.drawable.save_1);
			new_msg_accept_layout_desc.setText(getString(R.string.notify_new_msg_accept_desc1));
			detail_msg_parent_layout.setVisibility(View.VISIBLE);

			// The detail switch is painted here because initData skips it while receiving is off,
			// so its image may never have been set.
			int msgDetailFlag = SharedHelper.getMessageDetailFlag(mContext);
			if (msgDetailFlag == 0) {
				detail_msg_show_img.setBackgroundResource(R.drawable.save_0);
			} else {
				detail_msg_show_img.setBackgroundResource(R.drawable.save_1);
			}
			HuaweiPushHelp.getInstance().initHuaweiPush(mContext);
			MiUtils.initMiPush(mContext);
		}

		// Runs for both outcomes, after the push services have been cleared or started again.
		SocketHelper.sendAndroidPushDeviceToken();
	}

	/**
	 * Flips the detail flag (1 becomes 0, any other value becomes 1), stores it, lets
	 * NotificationHelper pick it up, then repaints; unlike the channel switches it does not call
	 * sendAndroidPushDeviceToken.
	 */
	private void doUpdateMsgDetailShow() {
		int msgDetailFlag = SharedHelper.getMessageDetailFlag(mContext);
		//1表示显示详情
		int newMsgDetailFlag = 1;
		if (msgDetailFlag == 1) {
			newMsgDetailFlag = 0;
		}
		SharedHelper.setMessageDetailFlag(mContext, newMsgDetailFlag);
		NotificationHelper.initMsgDetailFlag(mContext);
		if (newMsgDetailFlag == 0) {
			detail_msg_show_img.setBackgroundResource(R.drawable.save_0);
		} else {
			detail_msg_show_img.setBackgroundResource(R.drawable.save_1);
		}
	}

	/**
	 * Same 0/1 flip as doUpdateMsgDetailShow, for the sound flag and
	 * NotificationHelper.initMsgVoiceFlag.
	 */
	private void doUpdateMsgVoice() {
		int msgVoiceFlag = SharedHelper.getMessageVoiceFlag(mContext);
		int newMsgVoiceFlag = 1;
		if (msgVoiceFlag == 1) {
			newMsgVoiceFlag = 0;
		}
		SharedHelper.setMessageVoiceFlag(mContext, newMsgVoiceFlag);
		NotificationHelper.initMsgVoiceFlag(mContext);
		if (newMsgVoiceFlag == 0) {
			notify_sound_img.setBackgroundResource(R.drawable.save_0);
		} else {
			notify_sound_img.setBackgroundResource(R.drawable.save_1);
		}
	}

	/**
	 * Same 0/1 flip as doUpdateMsgDetailShow, for the vibration flag and
	 * NotificationHelper.initMsgVibrateFlag.
	 */
	private void doUpdateMsgVibrate() {
		int msgVibrationFlag = SharedHelper.getMessageVibrationFlag(mContext);
		int newMsgVibrationFlag = 1;
		if (msgVibrationFlag == 1) {
			newMsgVibrationFlag = 0;
		}
		SharedHelper.setMessageVibrationFlag(mContext, newMsgVibrationFlag);
		NotificationHelper.initMsgVibrateFlag(mContext);
		if (newMsgVibrationFlag == 0) {
			notify_vibrate_img.setBackgroundResource(R.drawable.save_0);
		} else {
			notify_vibrate_img.setBackgroundResource(R.drawable.save_1);
		}
	}

}
