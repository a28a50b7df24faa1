/*
 * Lets the user type a place name and returns it to the caller as a CardLocation under "location"
 * with RESULT_OK. The OK button is the only path that sets a result, and the trimmed name must not
 * be empty.
 */
package com.quadania.tw.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;

/**
 * 选择位置（没有地图引擎：输入地点名称），结果以 "location" 返回
 */
public class MapSelectActivity extends BaseActionBarActivity {

    private EditText mNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select);
        setTitle(R.string.map_select_title);

        mNameEt = (EditText) findViewById(R.id.map_select_name_et);
        findViewById(R.id.map_select_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                String name = mNameEt.getText().toString().trim();
                // On empty input a toast is shown and the screen stays open with no result set.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(mContext, R.string.map_select_empty, 0);
                    return;
                }
                CardLocation location = new CardLocation();
                // Name and title both get the typed text, so a reader that prefers the title still
                // finds one; latitude and longitude are not set here.
                location.setLocationName(name);
                location.setLocationTitle(name);
                // setResult has to come before finish for the caller to receive the location.
                setResult(RESULT_OK, new Intent().putExtra("location", location));
                finish();
            }
        });
    }
}
