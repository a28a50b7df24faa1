/*
 * Shows the optional "type" extra of the launching intent as text in one TextView.
 */
package com.quadania.tw.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 搜索任务
 */
public class TaskSearchActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search);
        mContentTv = (TextView) findViewById(R.id.task_search_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // The value is read untyped and added only when present, so an absent extra is skipped
        // instead of printing "null".
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        mContentTv.setText(sb.toString());
    }
}
