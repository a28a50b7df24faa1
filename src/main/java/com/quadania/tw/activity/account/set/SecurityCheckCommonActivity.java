/*
 * Lets the user pick how to pass a security check: a phone code, an email code or the security
 * answers. onClick starts MailPhoneCommonActivity with the extra "from" set to 2 for phone or 1
 * for email, but only if the login model has a non-empty phone or email; otherwise it shows a
 * no-data message. The answers row opens SecurityCheckAnswerActivity with "from" set to 3 and
 * needs no check.
 */
package com.quadania.tw.activity.account.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.zgas.R;

public class SecurityCheckCommonActivity extends BaseActionBarActivity implements View.OnClickListener {
    //通过手机验证码
    private RelativeLayout relByPhoneCode;
    //通过邮箱验证码
    private RelativeLayout relByEmailCode;
    //通过密保答案
    private RelativeLayout relBySecurityAnwser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_check_common);
        getSupportActionBar().setTitle(getString(R.string.security_check));
        SetApplication.getInstance().addActivity(this);
        initView();
        initAction();
    }

    private void initView() {
        relByPhoneCode = (RelativeLayout) findViewById(R.id.relByPhoneCode);
        relByEmailCode = (RelativeLayout) findViewById(R.id.relByEmailCode);
        relBySecurityAnwser = (RelativeLayout) findViewById(R.id.relBySecurityAnwser);
        // getSaveMode is called only after all three rows have been looked up.
        getSaveMode();
    }

    private void initAction() {
        relByPhoneCode.setOnClickListener(this);
        relByEmailCode.setOnClickListener(this);
        relBySecurityAnwser.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every tap, but only the matching case fills it in and starts it;
        // a tap on any other id leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            //手机
            case R.id.relByPhoneCode:
                // A null login model, a null phone and an empty phone all count as having no
                // phone; getLoginModel is called again for each test.
                if (getLoginModel() == null || getLoginModel().getPhone() == null
                        || "".equals(getLoginModel().getPhone())) {
                    CommonMethod.toShowNoData(this, getResources().getString(R.string.phone_no_data));
                } else {
                    intent.setClass(this, MailPhoneCommonActivity.class);
                    // The "from" value tells the next screen which path was taken: 1 for email, 2
                    // for phone, 3 for answers.
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
                break;
            //邮箱
            case R.id.relByEmailCode:
                // The email row uses the same three no-data tests as the phone row.
                if (getLoginModel() == null || getLoginModel().getEmail() == null
                        || "".equals(getLoginModel().getEmail())) {
                    CommonMethod.toShowNoData(this, getResources().getString(R.string.mail_no_data));
                } else {
                    intent.setClass(this, MailPhoneCommonActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
                break;
            //密保
            case R.id.relBySecurityAnwser:
                intent.setClass(this, SecurityCheckAnswerActivity.class);
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
        }
    }

    private void getSaveMode() {
    }
}
