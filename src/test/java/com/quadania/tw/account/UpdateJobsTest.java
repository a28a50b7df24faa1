/*
 * Runs the update check end to end against an HTTP server that UpdateServerStandIn starts for each
 * test on loopback. First the server announces the installed version, and the test expects the
 * no-update toast. Then it announces version 2, and the test expects, in order, the update screen
 * and dialog, the download service, a DownloadManager request and, after the download-complete
 * broadcast, an install intent. The server's address reaches the app through the debug.ztas.update
 * system property, set before each test. The APK served is built by aapt from a one-line manifest
 * in a temporary folder.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.update.UpdateServerStandIn;

/**
 * Settings, about, check for updates against the update server (a stand-in on loopback, setting
 * debug.ztas.update); the installed version is 1.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateJobsTest extends AccountJobs {

    /**
     * TemporaryFolder gives each test a fresh directory for the manifest and APK, and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test starts and stops its own server.
     */
    private final UpdateServerStandIn updateServer = new UpdateServerStandIn();

    @Before
    public void pointAtStandIn() throws Exception {
        // start returns the port the server listens on, and that port is put into the address, so
        // tests never depend on a fixed port.
        ShadowSystemProperties.override("debug.ztas.update", "http://127.0.0.1:" + updateServer.start(0));
    }

    @After
    public void stopStandIn() {
        // Runs even after a failing test, so the server's port is released.
        updateServer.stop();
    }

    @Test
    public void theSameVersionSaysThereIsNoneANewerOneIsDownloadedAndOfferedForInstall() throws Exception {
        // The same APK file is served in both phases; only the version the server announces
        // changes.
        File apk = installFile(2, "2.0");
        // Code 1 equals the installed version, so the check must answer with the no-update toast.
        updateServer.setVersion(1, "1.0", "", apk);
        main.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        main.findViewById(R.id.mSettingsView).performClick();
        MineSettingActivity settings = open(main, MineSettingActivity.class);
        tap(settings, R.id.aboutMust);
        AboutZt2asActivity about = open(settings, AboutZt2asActivity.class);
        tap(about, R.id.rel_update);
        String none = harness.app.getString(R.string.version_no_more_note);
        // The check answers asynchronously, so the harness is pumped up to 100 times until the
        // toast appears; if it never does, the assert below reports the mismatch.
        for (int i = 0; i < 100 && !none.equals(ShadowToast.getTextOfLatestToast()); i++) {
            harness.pump(50);
        }
        assertEquals(none, ShadowToast.getTextOfLatestToast());

        // version 2 is out: the update screen names it, its dialog offers it, and its button downloads the file served
        updateServer.setVersion(2, "2.0", "聊天记录加载更快", apk);
        // With code 2 above the installed 1, the same tap now starts UpdateVersionActivity instead
        // of showing a toast.
        tap(about, R.id.rel_update);
        UpdateVersionActivity update = open(about, UpdateVersionActivity.class);
        assertEquals("发现新版本：2.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        // The latest dialog must be showing and hold the release notes passed to setVersion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("聊天记录加载更快", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent download;
        // Started-service intents are taken from the queue in order, and any for other classes are
        // skipped until one targets UpdateDownloadLocalService.
        do {
            download = shadowOf(harness.app).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(UpdateDownloadLocalService.class.getName()));
        // The service is run by hand with the intent it was started with. Its id is then read back
        // from download_id in the default preferences, with 0 if absent.
        Robolectric.buildService(UpdateDownloadLocalService.class, download).create().startCommand(0, 1);
        long id = PreferenceManager.getDefaultSharedPreferences(harness.app).getLong("download_id", 0);
        DownloadManager.Request request = shadowOf((DownloadManager) harness.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        File downloaded = new File(shadowOf(request).getDestination().getPath());
        // The destination must be the file zt2as_install.apk under a Download directory.
        assertTrue(downloaded.getPath().endsWith("/Download/zt2as_install.apk"));

        // the download manager fetches it there and says it is complete: the install is offered for that file
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, downloaded.toPath());
        }
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(downloaded.toPath()));
        // The completion broadcast carries the same id that was read from preferences.
        harness.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        StartHarness.idle();
        // The install must be a VIEW intent with the downloaded file's file URI and the APK MIME
        // type.
        Intent install = shadowOf(harness.app).getNextStartedActivity();
        assertNotNull("no install offered", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** An install file of this app in the version given, made by aapt as the build makes the app's resources. */
    private File installFile(int code, String name) throws Exception {
        // The manifest declares only this app's package and the given version code and name, which
        // aapt puts into the APK.
        File manifest = tmp.newFile("AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + harness.app.getPackageName() + "\" android:versionCode=\"" + code + "\" android:versionName=\"" + name + "\"/>")
                .getBytes(StandardCharsets.UTF_8));
        // The name follows the version; for example, name 2.0 gives zt2as-2.0.apk.
        File apk = new File(tmp.getRoot(), "zt2as-" + name + ".apk");
        // aapt must be on the PATH and the framework resources must be at the given path.
        // inheritIO sends aapt's messages to the test output.
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit fails here, before the APK is ever served.
        assertEquals(0, aapt.waitFor());
        return apk;
    }
}
