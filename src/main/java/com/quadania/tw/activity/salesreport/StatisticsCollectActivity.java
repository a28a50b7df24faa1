/*
 * Writes the extras "type", "title" and "behaviorType" into the screen's TextView in that order;
 * type and behaviorType appear only when the intent holds them.
 */
package com.quadania.tw.activity.salesreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 统计汇总：显示报表类型与标题
 */
public class StatisticsCollectActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_collect);
        mContentTv = (TextView) findViewById(R.id.statistics_collect_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // Reading through getExtras().get accepts an int, an enum or any other type, whereas
        // getStringExtra would return null for anything that is not a String.
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        append(sb, "title", intent.getStringExtra("title"));
        // The same guard applies to behaviorType; a key stored with a null value still passes
        // hasExtra and prints "null".
        if (intent.hasExtra("behaviorType")) {
            append(sb, "behaviorType", String.valueOf(intent.getExtras().get("behaviorType")));
        }
        mContentTv.setText(sb.toString());
    }
}
