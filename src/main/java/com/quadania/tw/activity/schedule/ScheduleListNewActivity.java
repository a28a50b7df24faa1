/*
 * Shows the name of the GroupModel passed as "group" and the "type" extra as the screen's text.
 */
package com.quadania.tw.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群任务列表：显示所属群和类型
 */
public class ScheduleListNewActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list_new);
        mContentTv = (TextView) findViewById(R.id.schedule_list_new_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // A missing group gives null, which is passed on instead of calling getName on it; only
        // the group's name is shown, not the rest of the model.
        GroupModel group = intent.getParcelableExtra("group");
        append(sb, "group", group == null ? null : group.getName());
        // "type" is read with getStringExtra here, so a type sent as anything other than a String
        // reaches append as null.
        append(sb, "type", intent.getStringExtra("type"));
        mContentTv.setText(sb.toString());
    }
}
