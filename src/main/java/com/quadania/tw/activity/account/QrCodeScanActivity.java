/*
 * Displays a scan result as plain text: the intent's "data" string goes unchanged into the content
 * view, under the page's own header titled for scan results.
 */
package com.quadania.tw.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 扫描结果：不认识的二维码内容("data")原样显示
 */
public class QrCodeScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(R.string.qr_code_scan_result).autoCancel(this);
        TextView content = (TextView) findViewById(R.id.tv_content);
        // A missing "data" extra gives null, which TextView shows as empty text.
        content.setText(getIntent().getStringExtra("data"));
    }
}
