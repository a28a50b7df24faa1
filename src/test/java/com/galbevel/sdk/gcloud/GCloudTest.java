/*
 * Runs GCloud against a GCloudServer that keeps its files in a temporary folder, covering upload,
 * download, redirect, failure, cancel and the recorder. The listeners only record final outcomes
 * into concurrent maps keyed by file path or URL, and the tests poll those maps through waitFor.
 * Robolectric records started services rather than running them, so waitFor passes each recorded
 * intent to an UploadService the test created, then advances the main looper. setUp blocks until
 * the SDK has a CloudIP, so every test except the one that builds its own GCloud starts with a
 * server address known.
 */
package com.galbevel.sdk.gcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.model.GExceptionCode;
import com.galbevel.sdk.gcloud.upload.core.UploadService;
import com.galbevel.sdk.gcloud.voice.GVoice;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import standin.gcloud.GCloudServer;

/**
 * The SDK as the chat library uses it: initialize against the stand-in servers, then upload,
 * download and cancel through GCloud.
 */
@RunWith(RobolectricTestRunner.class)
public class GCloudTest {

    /**
     * Gives each test fresh folders for the server's storage and for local files, and deletes them
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GCloudServer server;
    private Activity activity;
    private UploadService uploadService;
    private GCloud cloud;
    /**
     * Raised once for each delivered intent, so every onStartCommand call gets its own start id.
     */
    private int startId;

    /**
     * Written from the SDK's callbacks while the test thread polls them, hence the concurrent
     * maps.
     */
    private final Map<String, String> uploaded = new ConcurrentHashMap<>();
    /**
     * Shared by upload and download failures, with the error code as the value; uploads use the
     * file path as the key, downloads the URL.
     */
    private final Map<String, Integer> failed = new ConcurrentHashMap<>();
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<>();
    private final Map<String, String> downloaded = new ConcurrentHashMap<>();

    /**
     * Status and progress are ignored; only success, failure and cancel are kept, since the tests
     * assert only outcomes.
     */
    private final IUploaderListener uploads = new IUploaderListener() {
        @Override public void onStatus(String file, int status) { }
        @Override public void onProgress(String file, float progress) { }
        @Override public void onSuccess(String file, String id) { uploaded.put(file, id); }
        @Override public void onFailed(String file, int code, String msg) { failed.put(file, code); }
        @Override public void onCancel(String file) { cancelled.put(file, true); }
    };

    private final IDownloaderListener downloads = new IDownloaderListener() {
        @Override public void onStatus(String url, int status) { }
        @Override public void onProgress(String url, float progress) { }
        @Override public void onSuccess(String url, String file) { downloaded.put(url, file); }
        @Override public void onFailed(String url, int code, String msg) { failed.put(url, code); }
        @Override public void onCancel(String url) { }
    };

    @Before
    public void setUp() throws Exception {
        server = GCloudServer.start(0, 0, tmp.newFolder("server"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created by the test itself because services that the SDK starts are only recorded;
        // waitFor delivers their intents here.
        uploadService = Robolectric.setupService(UploadService.class);
        cloud = new GCloud();
        cloud.setHttpServer(server.getConfUrl());
        cloud.initialize(activity, 0, 100, 0L, "test", "1.0");
        cloud.setUploaderListener(uploads);
        cloud.setDownloaderListener(downloads);
        // Initialization finishes asynchronously, so setUp polls until the SDK has looked up its
        // server address.
        waitFor(() -> cloud.CloudIP != null);
    }

    @After
    public void tearDown() {
        // The SDK is shut down before the server, so its teardown does not run against a server
        // that is already stopped.
        cloud.destroy();
        server.stop();
    }

    /** Hands the services the SDK started to the upload service and runs the main looper until done. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails after about a thousand rounds, each sleeping 10 ms of real time, so roughly ten
        // seconds plus the work itself.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 1000) {
                fail("timed out");
            }
            Intent started;
            // Drains every queued service intent in each round, because several uploads may each
            // start the service.
            while ((started = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
                uploadService.onStartCommand(started, 0, ++startId);
            }
            // Moves the paused main looper's clock on by 10 ms, running callbacks due in that
            // window; the real sleep then gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Produces deterministic content: with seed 7, index 14 gives 14*7 + 14/7 = 100, and larger
     * values wrap when cast to byte.
     */
    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * seed + i / 7);
        }
        return b;
    }

    @Test
    public void uploadsTwoFilesAndGetsEachOnesId() throws Exception {
        byte[] voice = bytes(20000, 7);
        final File file = tmp.newFile("voice.amr");
        Files.write(file.toPath(), voice);
        cloud.uploadFile(file.getPath());
        waitFor(() -> uploaded.containsKey(file.getPath()));

        byte[] picture = bytes(300, 3);
        // The returned value is the path of the temporary file the SDK wrote, and the listener
        // reports under that path.
        final String temp = cloud.uploadBinary(picture, "jpg");
        waitFor(() -> uploaded.containsKey(temp));

        // The id reported on success is what the server uses to return the stored bytes.
        assertArrayEquals(voice, server.stored(uploaded.get(file.getPath())));
        assertArrayEquals(picture, server.stored(uploaded.get(temp)));
        // The extension given to uploadBinary carries through into the id.
        assertTrue(uploaded.get(temp).endsWith(".jpg"));
        // the binary's temporary file is gone, the caller's own file stays
        assertFalse(new File(temp).exists());
        assertTrue(file.exists());
    }

    @Test
    public void downloadsStoredFilesBackWithTheSameBytes() throws Exception {
        byte[] voice = bytes(5000, 5);
        byte[] picture = bytes(40, 11);
        // The server returns a URL for each stored blob, and the downloads are keyed by those
        // URLs.
        final String voiceUrl = server.store(voice, "amr");
        final String pictureUrl = server.store(picture, "png");
        cloud.downloadFile(voiceUrl);
        cloud.downloadFile(pictureUrl);
        // Both downloads are started before the wait, so they may run concurrently.
        waitFor(() -> downloaded.size() == 2);

        assertArrayEquals(voice, Files.readAllBytes(new File(downloaded.get(voiceUrl)).toPath()));
        assertArrayEquals(picture, Files.readAllBytes(new File(downloaded.get(pictureUrl)).toPath()));
        assertTrue(cloud.isGCloudFileExist(voiceUrl));
        // Deleting by URL removes the local file that the download produced.
        assertTrue(cloud.deleteGCloudFile(voiceUrl));
        assertFalse(new File(downloaded.get(voiceUrl)).exists());
    }

    @Test
    public void downloadFollowsARelativeRedirectOnTheSamePort() throws Exception {
        final byte[] voice = bytes(3000, 9);
        // The JDK's built-in HTTP server on loopback; port 0 picks a free port.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/old.amr", ex -> {
            // A relative Location, so the client must resolve it against the same host and port;
            // -1 in the next line means no response body.
            ex.getResponseHeaders().add("Location", "/new.amr");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        web.createContext("/new.amr", ex -> {
            ex.sendResponseHeaders(200, voice.length);
            ex.getResponseBody().write(voice);
            ex.close();
        });
        web.start();
        try {
            final String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/old.amr";
            cloud.downloadFile(url);
            // Waits for failure as well as success, so a broken redirect ends in the assertion
            // below rather than a timeout.
            waitFor(() -> downloaded.containsKey(url) || failed.containsKey(url));
            assertTrue(downloaded.containsKey(url));
            assertArrayEquals(voice, Files.readAllBytes(new File(downloaded.get(url)).toPath()));
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void uploadOfMissingFileFails() throws Exception {
        final String missing = new File(tmp.getRoot(), "none.amr").getPath();
        cloud.uploadFile(missing);
        waitFor(() -> failed.containsKey(missing));
        // The missing file is reported through onFailed with the File_Not_Exist code, and nothing
        // is uploaded.
        assertEquals(GExceptionCode.StatusCode_File_Not_Exist.getCode(), (int) failed.get(missing));
        assertTrue(uploaded.isEmpty());
    }

    @Test
    public void uploadBeforeAnyServerIsKnownFailsWithNoServer() throws Exception {
        final File file = tmp.newFile("early.amr");
        GCloud early = new GCloud();
        // nothing listens there, so the lookup never gives an address; the chat hands the SDK its
        // application, not an activity
        early.setHttpServer("http://127.0.0.1:1/voiceWeb/getconf.php");
        // Initialized with the application context, in contrast to the activity used in setUp.
        early.initialize(activity.getApplication(), 0, 100, 0L, "test", "1.0");
        early.setUploaderListener(uploads);
        early.uploadFile(file.getPath());
        waitFor(() -> failed.containsKey(file.getPath()));
        assertEquals(GExceptionCode.StatusCode_No_Server.getCode(), (int) failed.get(file.getPath()));
        // Only this extra instance is destroyed here; tearDown handles the shared one.
        early.destroy();
    }

    @Test
    public void cancelledUploadReportsCancel() throws Exception {
        final File file = tmp.newFile("long.amr");
        // 2 MiB (2,097,152 bytes), so the upload is still in progress when the cancel arrives.
        Files.write(file.toPath(), bytes(2 * 1024 * 1024, 3));
        cloud.uploadFile(file.getPath());
        // the upload manager drops a second call made in the same millisecond
        Thread.sleep(5);
        cloud.cancelUpload(file.getPath());
        waitFor(() -> cancelled.containsKey(file.getPath()));
        // A cancelled upload reports onCancel and never reports success.
        assertFalse(uploaded.containsKey(file.getPath()));
    }

    @Test
    public void recordingWithoutMicrophoneReportsError() {
        final String[] error = new String[1];
        GVoice voice = new GVoice();
        voice.setHttpServer(server.getConfUrl());
        voice.initialize(activity, 0, 100, 0L, "test", "1.0");
        voice.setRecorderListener(new IRecorderListener() {
            // Robolectric offers no recording device, so a start callback means the test is wrong.
            @Override public void onStart() { fail("started"); }
            @Override public void onStop(float duration, String file) { }
            @Override public void onError(String msg) { error[0] = msg; }
            @Override public void onTimeRemain(float remain) { }
            @Override public void onTimeUp() { }
            @Override public void onVolume(double db) { }
        });
        // The error is delivered during startRecord itself, since it is asserted with no looper
        // pumping in between.
        voice.startRecord();
        // The exact Chinese message the SDK reports when it finds no recording device.
        assertEquals("没有找到录音设备", error[0]);
        assertFalse(voice.isRecording());
        voice.destroy();
    }
}
