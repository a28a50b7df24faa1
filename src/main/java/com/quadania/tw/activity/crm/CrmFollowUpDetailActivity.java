/*
 * Shows the "customerFollowId" extra as the screen's text, passing it through the inherited
 * append.
 */
package com.quadania.tw.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 跟进详情：显示跟进编号
 */
public class CrmFollowUpDetailActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_follow_up_detail);
        mContentTv = (TextView) findViewById(R.id.crm_follow_up_detail_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // Only a String extra is read; an id sent as a number comes back null from getStringExtra.
        append(sb, "customerFollowId", intent.getStringExtra("customerFollowId"));
        mContentTv.setText(sb.toString());
    }
}
