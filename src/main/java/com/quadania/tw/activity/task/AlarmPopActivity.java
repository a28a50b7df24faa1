/*
 * Shows an alarm popup whose text depends on the "alarm_type" extra. "WORK_ON" and "WORK_OFF" show
 * the sign-in title with the work-on or work-off message. Any other value is treated as a task
 * alarm: it lists the titles of the "extra_alarm_item" parcelables, one per line. The close button
 * finishes the activity.
 */
package com.quadania.tw.activity.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.model.AlarmInfoModel;
import com.quadania.zgas.R;

import java.util.ArrayList;

/**
 * 提醒弹窗：到点的任务提醒，或上班、下班签到提醒
 */
public class AlarmPopActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_pop);

		TextView titleTv = (TextView) findViewById(R.id.alarm_title_tv);
		TextView contentTv = (TextView) findViewById(R.id.alarm_content_tv);
		findViewById(R.id.alarm_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String alarmType = getIntent().getStringExtra("alarm_type");
		// The literal is placed first so that a missing extra (null) falls through to the task
		// branch instead of throwing.
		if ("WORK_ON".equals(alarmType)) {
			titleTv.setText(R.string.alarm_sign_title);
			contentTv.setText(R.string.alarm_work_on);
			return;
		}
		if ("WORK_OFF".equals(alarmType)) {
			titleTv.setText(R.string.alarm_sign_title);
			contentTv.setText(R.string.alarm_work_off);
			return;
		}

		// 任务提醒：每个到点的任务一行
		ArrayList<AlarmInfoModel> alarmList = getIntent().getParcelableArrayListExtra("extra_alarm_item");
		// Closes at once, without showing anything, when there are no task items.
		if (alarmList == null || alarmList.isEmpty()) {
			finish();
			return;
		}
		titleTv.setText(R.string.alarm_task_title);
		StringBuilder content = new StringBuilder();
		for (AlarmInfoModel model : alarmList) {
			// Adds a newline only between titles. For example, three items give "a\nb\nc" with no
			// trailing break.
			if (content.length() > 0) {
				content.append('\n');
			}
			content.append(model.getTitle());
		}
		contentTv.setText(content);
	}
}
