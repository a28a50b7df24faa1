/*
 * Shows the "contactId" extra as the screen's only text, passing it through the inherited append.
 */
package com.quadania.tw.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 客户联系人详情：显示联系人编号
 */
public class CrmContactsDetailActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_contacts_detail);
        mContentTv = (TextView) findViewById(R.id.crm_contacts_detail_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // getStringExtra gives null when the key is missing or holds a non-String value, so append
        // may receive null here.
        append(sb, "contactId", intent.getStringExtra("contactId"));
        mContentTv.setText(sb.toString());
    }
}
