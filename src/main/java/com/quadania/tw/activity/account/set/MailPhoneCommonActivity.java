/*
 * Shows where a verification code will go. The "from" extra picks the email (1) or the phone (any
 * other value) from the login model and appends it to the matching label.
 */
package com.quadania.tw.activity.account.set;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 用邮箱或手机验证：extra "from" 为 1（邮箱）或 2（手机），显示验证码将发往的地址
 */
public class MailPhoneCommonActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_phone_common);
        setTitle(R.string.security_check);
        // A missing "from" defaults to 2, the phone path; for example, from=1 shows the email and
        // from=3 still shows the phone.
        int from = getIntent().getIntExtra("from", 2);
        String target = mLoginModel == null ? "" : (from == 1 ? mLoginModel.getEmail() : mLoginModel.getPhone());
        ((TextView) findViewById(R.id.tv_target)).setText(getString(from == 1 ? R.string.check_by_mail : R.string.check_by_phone)
                + " " + (target == null ? "" : target));
    }
}
