/*
 * Lists the "labelId", "topicName", "companyId" and "menuId" extras in the screen's TextView, in
 * that order.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 标签下的文章列表：显示标签与主题
 */
public class DetailLabelListActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_label_list);
        mContentTv = (TextView) findViewById(R.id.detail_label_list_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // All four are read with getStringExtra, so ids sent as numbers arrive as null; each
        // append call is separate, so one missing key does not stop the others.
        append(sb, "labelId", intent.getStringExtra("labelId"));
        append(sb, "topicName", intent.getStringExtra("topicName"));
        append(sb, "companyId", intent.getStringExtra("companyId"));
        append(sb, "menuId", intent.getStringExtra("menuId"));
        mContentTv.setText(sb.toString());
    }
}
