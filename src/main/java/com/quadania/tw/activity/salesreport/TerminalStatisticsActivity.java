/*
 * Shows the extras "type", "behaviorType", "title" and "terminalId" in that fixed order in the
 * screen's TextView. The first two are read as any type and only when present; the last two are
 * read as Strings and always passed on, possibly as null.
 */
package com.quadania.tw.activity.salesreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 终端统计：显示终端与报表类型
 */
public class TerminalStatisticsActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_statistics);
        mContentTv = (TextView) findViewById(R.id.terminal_statistics_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // getExtras is non-null once hasExtra is true, so this direct call never meets a null
        // Bundle.
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        if (intent.hasExtra("behaviorType")) {
            append(sb, "behaviorType", String.valueOf(intent.getExtras().get("behaviorType")));
        }
        append(sb, "title", intent.getStringExtra("title"));
        // A terminalId sent as a number is not a String and reaches append as null.
        append(sb, "terminalId", intent.getStringExtra("terminalId"));
        mContentTv.setText(sb.toString());
    }
}
