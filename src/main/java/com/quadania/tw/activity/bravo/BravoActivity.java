/*
 * Likes screen: shows the "isFromUserDetail" extra as text when it is present and, on first
 * creation, adds a BravoDynamicFragment carrying the intent's "companyId" to the container.
 */
package com.quadania.tw.activity.bravo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.fragment.BravoDynamicFragment;
import com.quadania.zgas.R;

/**
 * 点赞
 */
public class BravoActivity extends BaseActionBarActivity {

    /** 当前查看的年份，动态页读取 */
    public static int mYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bravo);
        mContentTv = (TextView) findViewById(R.id.bravo_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // Only a present extra is shown; for example, true gives "isFromUserDetail: true", and
        // with no extra the text is empty.
        if (intent.hasExtra("isFromUserDetail")) {
            append(sb, "isFromUserDetail", String.valueOf(intent.getBooleanExtra("isFromUserDetail", false)));
        }
        mContentTv.setText(sb.toString());
        // 公司的点赞动态
        if (savedInstanceState == null) {
            // Skipped on recreation because the fragment manager restores the fragment it already
            // holds, which would otherwise be added a second time.
            BravoDynamicFragment fragment = new BravoDynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("companyId", intent.getStringExtra("companyId"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.bravo_container, fragment).commit();
        }
    }
}
