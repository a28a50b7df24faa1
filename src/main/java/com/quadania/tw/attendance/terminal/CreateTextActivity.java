/*
 * General text-entry screen set up from intent extras: title, hint, phone keypad, length limit and
 * starting text. Tapping OK returns the trimmed input under "extra_data" with RESULT_OK and closes
 * the screen.
 */
package com.quadania.tw.attendance.terminal;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 输入一段文字（姓名、电话、岗位等），结果以 "extra_data" 返回
 */
public class CreateTextActivity extends BaseActionBarActivity {

    private EditText mContentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_text);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));

        mContentEt = (EditText) findViewById(R.id.create_text_et);
        mContentEt.setHint(intent.getStringExtra("hint_input"));
        if (intent.getBooleanExtra("number_format", false)) {
            // The phone input type brings up the phone keypad instead of the full keyboard.
            mContentEt.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        int maxLength = intent.getIntExtra("maxLength", 0);
        // The default of 0, or any negative value, leaves the length unlimited.
        if (maxLength > 0) {
            // setFilters replaces any filters the layout declared with this single length filter.
            mContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String content = intent.getStringExtra("content");
        if (content != null) {
            mContentEt.setText(content);
            // The caret is moved to the end so the user continues typing after the existing text.
            mContentEt.setSelection(mContentEt.getText().length());
        }

        findViewById(R.id.create_text_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so "  abc  " comes back as "abc".
                setResult(RESULT_OK, new Intent().putExtra("extra_data", mContentEt.getText().toString().trim()));
                finish();
            }
        });
    }
}
