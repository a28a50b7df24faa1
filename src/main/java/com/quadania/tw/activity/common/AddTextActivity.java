/*
 * Lets the user edit a text and, when the confirm button is tapped, returns it together with a
 * color.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;

/**
 * 涂鸦的文字戳记：extra "text" 为当前文字；确定后以 "addText" 和 "paintColor" 返回，空文字即删除戳记
 */
public class AddTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText edit = (EditText) findViewById(R.id.edit_add_text);
        String text = getIntent().getStringExtra("text");
        // A missing extra starts the field empty, and setSelection then puts the cursor after the
        // existing text.
        edit.setText(text == null ? "" : text);
        edit.setSelection(edit.length());
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("addText", edit.getText().toString());
                // The returned color is always the paint_red resource value; this screen offers no
                // other choice.
                data.putExtra("paintColor", getResources().getColor(R.color.paint_red));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
