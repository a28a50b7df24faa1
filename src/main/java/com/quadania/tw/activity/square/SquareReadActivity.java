/*
 * Shows the "squareId" extra as the screen's text, passing it through the inherited append.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 阅读情况：显示文章编号
 */
public class SquareReadActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_read);
        mContentTv = (TextView) findViewById(R.id.square_read_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // An id that is missing or not a String reaches append as null.
        append(sb, "squareId", intent.getStringExtra("squareId"));
        mContentTv.setText(sb.toString());
    }
}
