package com.quadania.tw.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.AboutZt2asActivity;
import com.quadania.tw.activity.UpdateVersionActivity;
import com.quadania.tw.activity.account.MineSettingActivity;
import com.quadania.tw.service.UpdateDownloadLocalService;
import com.quadania.zgas.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.update.UpdateServerStandIn;

/**
 * Settings, about, check for updates against the update server (a stand-in on loopback, setting
 * debug.ztas.update); the installed version is 1.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateJobsTest extends AccountJobs {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final UpdateServerStandIn updateServer = new UpdateServerStandIn();

    @Before
    public void pointAtStandIn() throws Exception {
        ShadowSystemProperties.override("debug.ztas.update", "http://127.0.0.1:" + updateServer.start(0));
    }

    @After
    public void stopStandIn() {
        updateServer.stop();
    }

    @Test
    public void theSameVersionSaysThereIsNoneANewerOneIsDownloaded() throws Exception {
        File apk = tmp.newFile("zt2as-2.0.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 20, 0, 0, 0});
        updateServer.setVersion(1, "1.0", "", apk);
        main.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        main.findViewById(R.id.mSettingsView).performClick();
        MineSettingActivity settings = open(main, MineSettingActivity.class);
        tap(settings, R.id.aboutMust);
        AboutZt2asActivity about = open(settings, AboutZt2asActivity.class);
        tap(about, R.id.rel_update);
        String none = harness.app.getString(R.string.version_no_more_note);
        for (int i = 0; i < 100 && !none.equals(ShadowToast.getTextOfLatestToast()); i++) {
            harness.pump(50);
        }
        assertEquals(none, ShadowToast.getTextOfLatestToast());

        // version 2 is out: the update screen's dialog offers it, and its button downloads the file served
        updateServer.setVersion(2, "2.0", "聊天记录加载更快", apk);
        tap(about, R.id.rel_update);
        Robolectric.buildActivity(UpdateVersionActivity.class, harness.awaitStarted(about, UpdateVersionActivity.class)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("聊天记录加载更快", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent download;
        do {
            download = shadowOf(harness.app).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(UpdateDownloadLocalService.class.getName()));
        Robolectric.buildService(UpdateDownloadLocalService.class, download).create().startCommand(0, 1);
        long id = PreferenceManager.getDefaultSharedPreferences(harness.app).getLong("download_id", 0);
        DownloadManager.Request request = shadowOf((DownloadManager) harness.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        Uri uri = shadowOf(request).getUri();
        try (InputStream in = new URL(uri.toString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/zt2as_install.apk"));
    }
}
