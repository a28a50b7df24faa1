/*
 * Collects one address and hands it back to the calling screen on confirm.
 */
package com.quadania.tw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 输入站外链接：确定后以 extra "out_link" 返回输入的地址
 */
public class CreateOutLinkActivity extends BaseActionBarActivity {

    private EditText mEtUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_out_link);
        mEtUrl = (EditText) findViewById(R.id.etOutUrl);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Whitespace is trimmed, but an empty field is still returned with RESULT_OK;
                // leaving by back returns no data and the default canceled result.
                data.putExtra("out_link", mEtUrl.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
