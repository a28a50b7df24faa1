/*
 * Lists the extras this screen was opened with as one text block in the layout's TextView:
 * "companyId", then "checkType" and "type" when present, in that order.
 */
package com.quadania.tw.activity.company.attestation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 认证：选择类型
 */
public class AttestSelectTypeActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attest_select_type);
        mContentTv = (TextView) findViewById(R.id.attest_select_type_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "companyId", intent.getStringExtra("companyId"));
        // Because hasExtra guards the read, the default false only shows up if the stored value is
        // not a boolean.
        if (intent.hasExtra("checkType")) {
            append(sb, "checkType", String.valueOf(intent.getBooleanExtra("checkType", false)));
        }
        // With hasExtra true, getExtras is non-null, and String.valueOf turns any extra type, even
        // a stored null, into text.
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        mContentTv.setText(sb.toString());
    }
}
