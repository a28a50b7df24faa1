/*
 * Screen that inflates the create-terminal layout and shows the text built in onCreate in its
 * single text view.
 */
package com.quadania.tw.attendance.terminal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 新建终端
 */
public class CreateTerminalActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_terminal);
        mContentTv = (TextView) findViewById(R.id.create_terminal_tv);
        StringBuilder sb = new StringBuilder();

        // The builder's contents reach the view in a single setText call.
        mContentTv.setText(sb.toString());
    }
}
