/*
 * Shows a download screen with one clickable view. A click opens the download address in whatever
 * app handles a VIEW intent, then closes this screen.
 */
package com.dorsara.thirdlogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorsara.thirdlogin.GammSDKConstants;
import com.dorsara.thirdlogin.R;

/**
 * gamm未安装或版本过低时打开的下载页面
 */
public class GammDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamm_thirdlogin_download);
        findViewById(R.id.gamm_thirdlogin_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an http address usually resolves to a browser; if no app can
                // handle it, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GammSDKConstants.GAMM_DOWNLOAD_URL));
                startActivity(intent);
                // Closing right after starting the viewer means Back does not return to this page.
                finish();
            }
        });
    }
}
