/*
 * Renders the "model" extra, whatever its type, as text through its toString and puts the result
 * in the screen's TextView.
 */
package com.quadania.tw.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 新建跟进：显示客户
 */
public class CrmFollowUpCreateActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_follow_up_create);
        mContentTv = (TextView) findViewById(R.id.crm_follow_up_create_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // The extras Bundle is null when the intent has none, so it is checked before the lookup;
        // a missing model reaches append as null and is never dereferenced.
        Object model = intent.getExtras() == null ? null : intent.getExtras().get("model");
        append(sb, "model", model == null ? null : model.toString());
        mContentTv.setText(sb.toString());
    }
}
