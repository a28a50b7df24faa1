/*
 * Displays the "type" extra, when present, and then the "title" extra as text in the screen's
 * single TextView.
 */
package com.quadania.tw.activity.salesreport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 巡查区域地图：显示报表类型与标题
 */
public class PatrolAreaMapActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_area_map);
        mContentTv = (TextView) findViewById(R.id.patrol_area_map_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // hasExtra keeps an absent type out of the text; a value of any type is accepted and
        // turned into text by String.valueOf.
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        // The title is read only as a String; a missing or non-String value reaches append as
        // null.
        append(sb, "title", intent.getStringExtra("title"));
        mContentTv.setText(sb.toString());
    }
}
