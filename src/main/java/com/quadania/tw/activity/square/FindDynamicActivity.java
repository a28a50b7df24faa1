/*
 * Shows the "title" and "squareId" extras as the screen's text, title first.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 文章动态：显示标题与文章编号
 */
public class FindDynamicActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_dynamic);
        mContentTv = (TextView) findViewById(R.id.find_dynamic_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // Both are String extras; ones that are absent or of another type reach append as null.
        append(sb, "title", intent.getStringExtra("title"));
        append(sb, "squareId", intent.getStringExtra("squareId"));
        mContentTv.setText(sb.toString());
    }
}
