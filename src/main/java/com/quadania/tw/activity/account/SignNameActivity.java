/*
 * Edits the user's signature. The screen starts from the "sign_name" extra. Saving trims the text
 * into the shared login model, stores that model as JSON through SharedHelper, broadcasts the MINE
 * intent so listeners can refresh, and then closes.
 */
package com.quadania.tw.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.zgas.R;

/**
 * 个性签名编辑：extra "sign_name" 为当前签名；保存后写回登录信息并发送 MINE 广播
 */
public class SignNameActivity extends BaseActionBarActivity {

    private EditText mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        setTitle(R.string.person_sign);
        mEdit = (EditText) findViewById(R.id.edit_sign);
        String sign = getIntent().getStringExtra("sign_name");
        // A missing extra falls back to empty text, so setSelection below always gets a valid
        // length.
        mEdit.setText(sign == null ? "" : sign);
        mEdit.setSelection(mEdit.length());
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // With no login model nothing is stored or broadcast, but the screen still finishes.
        if (mLoginModel != null) {
            mLoginModel.setSign(mEdit.getText().toString().trim());
            SharedHelper.setLoginInfo(mContext, new Gson().toJson(mLoginModel));
            sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE));
        }
        finish();
    }
}
