/*
 * Routes an incoming link. Without a login it opens LoginActivity; otherwise doParser lets
 * SchemeParser navigate when the URI's host passes and directTo succeeds. In every other case with
 * a URI it falls back to MainActivity.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.plugin.SchemeParser;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

/**
 * 跳转界面连接
 */
public class SchemeEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_entry);
        setTitle(R.string.scheme_title);
        if (!mApp.hasLogin()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        } else {
            doParser();
        }
    }

    private void doParser() {
        Uri uri = getIntent().getData();
        // With no data URI the activity neither navigates nor finishes, so its own layout stays
        // shown.
        if (uri != null) {
            if (SchemeParser.getInstance(this).isMustHost(uri)) {
                // A false return means the parser did not navigate, so MainActivity is opened
                // instead.
                if (SchemeParser.getInstance(this).directTo(mContext, uri)) {
                    finish();
                } else {
                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            } else {
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        }
    }
}
