/*
 * Shows the app name followed by the installed version name read from the package manager.
 */
package com.quadania.tw.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.settings_about_must);
        // Stays empty when the lookup fails; a null versionName is also shown as empty, leaving
        // the app name and a trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
    }
}
