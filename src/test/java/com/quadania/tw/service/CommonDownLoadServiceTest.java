/*
 * Starts a local file server, asks CommonDownLoadService to fetch a file the server does not hold,
 * and waits for the service to stop itself. It then checks that neither the target nor its .tmp
 * file was left behind. The server is stopped in finally whatever the outcome.
 */
package com.quadania.tw.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadania.tw.service.model.DownLoadEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import standin.gcloud.GCloudServer;

/** The video preview's downloads when the file server has no such file. */
@RunWith(RobolectricTestRunner.class)
public class CommonDownLoadServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFileTheServerDoesNotHaveLeavesNothingAndEndsTheService() throws Exception {
        GCloudServer server = GCloudServer.start(0, 0, tmp.newFolder("server"));
        try {
            // Derives the download address from the conf URL by replacing its conf path with the
            // files path plus none.mp4, so it points at the same server.
            String missing = server.getConfUrl().replace(GCloudServer.CONF_PATH, GCloudServer.FILES_PATH + "none.mp4");
            File target = new File(tmp.getRoot(), "video/none.mp4");
            ServiceController<CommonDownLoadService> service = Robolectric.buildService(CommonDownLoadService.class).create();
            Intent intent = new Intent().putExtra(CommonDownLoadService.DOWNLOAD_KEY,
                    new DownLoadEvent(target.getPath(), missing, missing));
            // Called directly with start id 1. The loop below polls with sleeps, so a download
            // that ends on another thread is waited for.
            service.get().onStartCommand(intent, 0, 1);
            long end = System.currentTimeMillis() + 10000;
            // Sleeps 20 ms per round for up to 10 s of wall time. The loop never idles the looper,
            // so the stop must be reached without it.
            while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            assertFalse(target.exists());
            assertFalse(new File(target.getPath() + ".tmp").exists());
        } finally {
            server.stop();
        }
    }
}
