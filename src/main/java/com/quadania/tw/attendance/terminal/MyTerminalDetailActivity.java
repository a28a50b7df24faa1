/*
 * Detail screen that writes the terminal id from the launching intent into a single text view,
 * building the text through append before one setText call.
 */
package com.quadania.tw.attendance.terminal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 终端详情：显示终端编号
 */
public class MyTerminalDetailActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_terminal_detail);
        mContentTv = (TextView) findViewById(R.id.my_terminal_detail_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // A missing "id" extra yields null, which is passed to append unchanged.
        append(sb, "id", intent.getStringExtra("id"));
        mContentTv.setText(sb.toString());
    }
}
