/*
 * Shows the logged-in account's phone and email from mLoginModel, with a placeholder for each one
 * that is missing.
 */
package com.quadania.tw.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 账号绑定：显示已绑定的手机和邮箱
 */
public class BindingActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        setTitle(R.string.account_binding);
        TextView phone = (TextView) findViewById(R.id.binding_phone);
        TextView mail = (TextView) findViewById(R.id.binding_mail);
        // A null login model and an empty or null value both fall back to the placeholder text.
        String p = mLoginModel == null ? null : mLoginModel.getPhone();
        String m = mLoginModel == null ? null : mLoginModel.getEmail();
        phone.setText(TextUtils.isEmpty(p) ? getString(R.string.phone_no_data) : p);
        mail.setText(TextUtils.isEmpty(m) ? getString(R.string.mail_no_data) : m);
    }
}
