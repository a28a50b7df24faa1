/*
 * Edits a labels string and returns it to the caller. The "labels" extra prefills the field, and
 * the OK button sends the trimmed text back under the same key with RESULT_OK and closes the
 * screen.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 设置标签：编辑传入的标签编号（逗号分隔），结果以 "labels" 返回
 */
public class LabelActivity extends BaseActionBarActivity {

    private EditText mLabelsEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        mLabelsEt = (EditText) findViewById(R.id.label_labels_et);
        String labels = getIntent().getStringExtra("labels");
        // With no incoming labels, the field keeps whatever the layout gives it.
        if (labels != null) {
            mLabelsEt.setText(labels);
        }
        findViewById(R.id.label_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The text is only trimmed, with no splitting, checking or de-duplication of the
                // comma-separated ids; an empty field returns "".
                data.putExtra("labels", mLabelsEt.getText().toString().trim());
                // Leaving without the button sets no result, so the caller then gets
                // RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
