/*
 * Account security menu: both buttons use this activity as their click listener, and each opens
 * its own security-question screen, one for choosing questions and one for checking answers.
 */
package com.quadania.tw.activity.account.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 账号安全：设置密保问题、验证密保问题
 */
public class AccountSecurityActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        setTitle(R.string.account_security);
        findViewById(R.id.btn_security_question).setOnClickListener(this);
        findViewById(R.id.btn_security_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id other than the two registered buttons falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_security_question:
                startActivity(new Intent(this, SecurityChooseQuestionActivity.class));
                break;
            case R.id.btn_security_check:
                startActivity(new Intent(this, SecurityCheckAnswerActivity.class));
                break;
        }
    }
}
