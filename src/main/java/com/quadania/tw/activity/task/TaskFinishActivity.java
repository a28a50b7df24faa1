/*
 * Shows the task id, the task content and an optional "position" extra from the launching intent
 * as text in one TextView.
 */
package com.quadania.tw.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 完成任务：显示任务编号与内容
 */
public class TaskFinishActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_finish);
        mContentTv = (TextView) findViewById(R.id.task_finish_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "taskId", intent.getStringExtra("taskId"));
        append(sb, "content", intent.getStringExtra("content"));
        // "position" is read untyped and added only when present, so a missing extra never prints
        // as "null".
        if (intent.hasExtra("position")) {
            append(sb, "position", String.valueOf(intent.getExtras().get("position")));
        }
        mContentTv.setText(sb.toString());
    }
}
