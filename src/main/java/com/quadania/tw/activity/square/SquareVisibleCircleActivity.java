/*
 * Shows the extras "visibleType" (when present), "ids", "names" and "from" as the screen's text,
 * in that order.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 可见范围：显示当前范围
 */
public class SquareVisibleCircleActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_visible_circle);
        mContentTv = (TextView) findViewById(R.id.square_visible_circle_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // visibleType may be of any type and is printed through String.valueOf; when it is absent,
        // nothing is added for it.
        if (intent.hasExtra("visibleType")) {
            append(sb, "visibleType", String.valueOf(intent.getExtras().get("visibleType")));
        }
        // ids and names are taken as single Strings and shown without splitting, exactly as
        // passed.
        append(sb, "ids", intent.getStringExtra("ids"));
        append(sb, "names", intent.getStringExtra("names"));
        append(sb, "from", intent.getStringExtra("from"));
        mContentTv.setText(sb.toString());
    }
}
