/*
 * Shows the summary list's parameters as text: an optional "type" extra and the member id and name
 * strings from the launching intent, gathered through the base class's append helper into one
 * TextView.
 */
package com.quadania.tw.activity.summary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 成员总结列表：显示成员与类型
 */
public class MemberSummaryListActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_summary_list);
        mContentTv = (TextView) findViewById(R.id.member_summary_list_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // The "type" extra is read untyped through get so any stored type prints. The hasExtra
        // guard keeps a missing extra out, since String.valueOf(null) would give "null".
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        append(sb, "memberId", intent.getStringExtra("memberId"));
        append(sb, "memberName", intent.getStringExtra("memberName"));
        mContentTv.setText(sb.toString());
    }
}
