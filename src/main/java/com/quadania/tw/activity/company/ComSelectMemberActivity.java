/*
 * Writes the "title" extra, and "selectMode" when present, into one text view through append.
 */
package com.quadania.tw.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 搜索企业成员：显示标题
 */
public class ComSelectMemberActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_select_member);
        mContentTv = (TextView) findViewById(R.id.com_select_member_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "title", intent.getStringExtra("title"));
        if (intent.hasExtra("selectMode")) {
            // Using get with String.valueOf shows the selectMode value whatever its stored type;
            // for example, a boolean true becomes "true".
            append(sb, "selectMode", String.valueOf(intent.getExtras().get("selectMode")));
        }
        mContentTv.setText(sb.toString());
    }
}
