/*
 * Writes the companyId, isComManager and orgNode extras into one text view, each through append
 * with its label.
 */
package com.quadania.tw.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 组织新建成员：显示企业与节点
 */
public class ComOrgMemberCreateEopActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_org_member_create_eop);
        mContentTv = (TextView) findViewById(R.id.com_org_member_create_eop_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "companyId", intent.getStringExtra("companyId"));
        // The flag is appended only when present, so a missing flag is not shown as false.
        if (intent.hasExtra("isComManager")) {
            append(sb, "isComManager", String.valueOf(intent.getBooleanExtra("isComManager", false)));
        }
        // getExtras is null when the intent carries no extras, hence the check; a present node is
        // shown through its toString.
        Object orgNode = intent.getExtras() == null ? null : intent.getExtras().get("orgNode");
        append(sb, "orgNode", orgNode == null ? null : orgNode.toString());
        mContentTv.setText(sb.toString());
    }
}
