/*
 * Writes the type, company and attestInfo extras into one text view, each through append with its
 * label.
 */
package com.quadania.tw.activity.company.attestation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 认证：营业执照
 */
public class AttestLicenseActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attest_license);
        mContentTv = (TextView) findViewById(R.id.attest_license_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        if (intent.hasExtra("type")) {
            // hasExtra guarantees that getExtras is non-null here, and String.valueOf renders a
            // type of any kind, such as an int 2 as "2".
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        // Parcelled objects are shown through their toString; when the intent has no extras, both
        // company and attestInfo are passed as null.
        Object company = intent.getExtras() == null ? null : intent.getExtras().get("company");
        append(sb, "company", company == null ? null : company.toString());
        Object attestInfo = intent.getExtras() == null ? null : intent.getExtras().get("attestInfo");
        append(sb, "attestInfo", attestInfo == null ? null : attestInfo.toString());
        mContentTv.setText(sb.toString());
    }
}
