/*
 * Writes the extras the screen was started with into one text view, each through append with its
 * label, in the order type, companyId, node, isComManager.
 */
package com.quadania.tw.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 组织管理：显示企业与节点
 */
public class ComOrgManageActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_org_manage);
        mContentTv = (TextView) findViewById(R.id.com_org_manage_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        if (intent.hasExtra("type")) {
            // Reading through getExtras().get accepts a type extra of any kind, and String.valueOf
            // turns it into text. hasExtra already guarantees that the extras bundle exists.
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        append(sb, "companyId", intent.getStringExtra("companyId"));
        // getExtras is null when the intent carries no extras, hence the check; a present node is
        // shown through its toString.
        Object node = intent.getExtras() == null ? null : intent.getExtras().get("node");
        append(sb, "node", node == null ? null : node.toString());
        // The flag is appended only when present, so a missing flag is not shown as false.
        if (intent.hasExtra("isComManager")) {
            append(sb, "isComManager", String.valueOf(intent.getBooleanExtra("isComManager", false)));
        }
        mContentTv.setText(sb.toString());
    }
}
