/*
 * Shows whether the caller reported the submission as passed, by writing the "passed" extra into
 * the screen's TextView; with no such extra the text is empty.
 */
package com.quadania.tw.activity.company.attestation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 认证：提交结果
 */
public class AttestSubmitResultActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attest_submit_result);
        mContentTv = (TextView) findViewById(R.id.attest_submit_result_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // getBooleanExtra would give false for a missing key, so hasExtra keeps an absent result
        // from showing as "false".
        if (intent.hasExtra("passed")) {
            append(sb, "passed", String.valueOf(intent.getBooleanExtra("passed", false)));
        }
        mContentTv.setText(sb.toString());
    }
}
