/*
 * Shows the create-company layout and sets its text view to the contents of a newly created
 * StringBuilder.
 */
package com.quadania.tw.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 创建企业
 */
public class ComCreateActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_create);
        mContentTv = (TextView) findViewById(R.id.com_create_tv);
        StringBuilder sb = new StringBuilder();

        mContentTv.setText(sb.toString());
    }
}
