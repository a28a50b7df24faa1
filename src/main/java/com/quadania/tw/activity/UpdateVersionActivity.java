/*
 * Shows the new version from the "version_info" extra and hands it to AppUpdateHelper, which shows
 * the update dialog; the cancel button just closes the screen.
 */
package com.quadania.tw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.AppUpdateHelper;
import com.quadania.tw.model.VersionModel;
import com.quadania.ztas.R;
import com.quadania.ztas.data.model.zs.Zt2asVersion;

/**
 * 版本更新提示：显示 "version_info" 里的新版本号和升级对话框（立即更新即下载安装包）；非强制更新时可以稍后再说
 */
public class UpdateVersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);
        Zt2asVersion version = (Zt2asVersion) getIntent().getSerializableExtra("version_info");
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        View tvCancel = findViewById(R.id.tv_cancel);
        // Without the extra, nothing appears but the cancel button.
        if (version != null) {
            tvVersion.setText(getString(R.string.update_version_found, version.getVersion_name()));
            // Any nonzero force value hides cancel, so the update cannot be skipped here.
            if (version.getForce() != 0) {
                tvCancel.setVisibility(View.GONE);
            }
            // The update check starts as soon as the screen opens, not on a button press.
            AppUpdateHelper.doCheckUpdate2(this, new VersionModel(1, version.getNote(), version.getForce(),
                    version.getVersion_code(), version.getUrl(), version.getVersion_name()), true);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
