/*
 * Runs the app in Robolectric against servers on loopback and drives it the way a user would.
 * start registers accounts, starts the game, login, web and cloud servers on free ports, and
 * points the app's debug system properties at them before the application is first fetched; stop
 * logs out and shuts everything down. Robolectric neither runs started services nor advances the
 * looper clock by itself. pump and awaitStarted therefore step the main looper 20 ms at a time and
 * hand each started service intent to runService, which keeps one live instance per service. The
 * login helpers chain: loginFromMeTab, signInPage, awaitStarted, then the role list.
 */
package com.quadania.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.galbevel.sdk.gcloud.upload.core.UploadService;
import com.quadania.tw.service.CommonDownLoadService;
import com.quadania.tw.MyApplication;

import standin.gameserver.GameServerStandIn;
import standin.gcloud.GCloudServer;
import standin.login.LoginServerStandIn;
import standin.remote.RemoteSessionServerStandIn;

/**
 * Starts the program as the manifest says, against the stand-in servers on loopback: the game
 * server (the socket login), the account server (the sign-in page, the Gamm servers), the app's
 * web server and the cloud file servers (the chat's pictures, voice and videos). The settings the
 * code reads (debug.ztas.config/ip/port, debug.ztas.login/gamm/remote/gcloud) point it at them
 * before the application is created, so the test class must use @LazyApplication(LazyLoad.ON).
 */
public class StartHarness {

    public final GameServerStandIn gameServer = new GameServerStandIn("127.0.0.1");
    public final LoginServerStandIn loginServer = new LoginServerStandIn();
    public final RemoteSessionServerStandIn webServer = new RemoteSessionServerStandIn();
    /**
     * Filled by start and used for both the login and the Gamm addresses.
     */
    public int loginPort;
    /**
     * Created in start; stop assumes start has already run.
     */
    public GCloudServer gcloud;
    /**
     * The application Robolectric creates on first access in start; with lazy loading, that access
     * comes only after the properties are overridden.
     */
    public Application app;

    public void start() throws Exception {
        // alice exists on both servers with the same token and account id 1001, so her sign-in
        // yields a token the game server accepts; her role is 2001 in zone 1.
        gameServer.addUser("alice", "alice-pw", "alice-token", 1001, 2001, "Alice", 1);
        loginServer.addUser("alice", "alice-pw", "alice-token", 1001);
        // an account the sign-in page knows but the game server refuses
        loginServer.addUser("carol", "carol-pw", "carol-token", 1003);
        // Port 0 lets each server take a free port, which start returns and which is written into
        // the properties below.
        int gamePort = gameServer.start(0);
        loginPort = loginServer.start(0);
        gcloud = GCloudServer.start(0, 0, java.nio.file.Files.createTempDirectory(
                new File("target").toPath(), "gcloud-store").toFile());
        // These overrides must come before RuntimeEnvironment.getApplication(), because the app
        // reads them while it is being created; this is why the test classes load the application
        // lazily.
        ShadowSystemProperties.override("debug.ztas.config", "1");
        ShadowSystemProperties.override("debug.ztas.ip", "localhost");
        ShadowSystemProperties.override("debug.ztas.port", String.valueOf(gamePort));
        ShadowSystemProperties.override("debug.ztas.login", "http://127.0.0.1:" + loginPort);
        ShadowSystemProperties.override("debug.ztas.gamm", "http://127.0.0.1:" + loginPort);
        ShadowSystemProperties.override("debug.ztas.remote", "http://127.0.0.1:" + webServer.start(0));
        // The cloud setting is the configuration URL with its path removed, which leaves the
        // server's base address.
        ShadowSystemProperties.override("debug.ztas.gcloud", gcloud.getConfUrl().replace(GCloudServer.CONF_PATH, ""));
        app = RuntimeEnvironment.getApplication();
        // Runs the work the application's creation posted to the main looper.
        idle();
    }

    public void stop() throws Exception {
        // the app's logout: the chat service closes the socket and stops reconnecting, the
        // socket library's state (static, it outlives the test's application) is cleared
        MyApplication.getAppInstance().logout();
        // Gives the logout's posted work time to run before the service and the servers go away.
        pump(500);
        // socketService stays null when no chat service command was ever seen.
        if (socketService != null) {
            socketService.destroy();
        }
        gameServer.stop();
        loginServer.stop();
        webServer.stop();
        gcloud.stop();
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    public ActivityController<? extends Activity> launch() throws Exception {
        // The same intent a home screen sends; restricting it to the package keeps other apps'
        // launchers out.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest has no launcher activity");
        }
        // When the manifest lists several launchers, the first match is taken.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        main.setClassName(app, cls.getName());
        // setup drives the activity through create, start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main).setup();
        // what the start sets going (the chat service's first connection) runs before the user acts
        pump(2000);
        return controller;
    }


    /**
     * A single controller for the chat service, reused across commands so that the socket it holds
     * stays open between them.
     */
    private ServiceController<SHTChatSocketService> socketService;
    /**
     * Controllers for the upload and download services, keyed by class name.
     */
    private final java.util.Map<String, ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    /**
     * Gives every onStartCommand a distinct start id counting up from 1; the counter is shared by
     * all services.
     */
    private int startId;

    /**
     * Runs the main looper and gives the services the app starts their commands (Robolectric
     * runs no service by itself; the chat service stopped by itself is created anew, as Android
     * does), until an activity of the class is started from the activity or the application.
     */
    public Intent awaitStarted(Activity from, Class<? extends Activity> target) throws Exception {
        // A 20 second wall-clock limit; after it the AssertionError names the target class.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            tick();
            Intent next;
            // Drains every queued service intent each round, since one command may queue more.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                runService(next);
            }
            // Both queues are read each round. A started activity of another class is consumed and
            // dropped, so it is lost to later checks.
            for (Intent started : new Intent[]{from == null ? null : shadowOf(from).getNextStartedActivity(),
                    shadowOf(app).getNextStartedActivity()}) {
                if (started != null && started.getComponent() != null
                        && started.getComponent().getClassName().equals(target.getName())) {
                    return started;
                }
            }
            // Sleeps so the server threads can answer between looper steps.
            Thread.sleep(10);
        }
        throw new AssertionError("no " + target.getSimpleName() + " started");
    }

    /** Runs the main looper and the services' commands for a while. */
    public void pump(long millis) throws Exception {
        // The limit is wall time. Each round advances the looper clock 20 ms but sleeps only 10
        // ms, so posted delays come due at least as fast as real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                runService(next);
            }
            Thread.sleep(10);
        }
    }

    private void runService(Intent intent) throws Exception {
        // Intents without a component map to "" and match neither branch, so they are not run.
        String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (cls.equals(SHTChatSocketService.class.getName())) {
            // A new instance is created when none exists or the last one stopped itself, as
            // Android creates a stopped service afresh; the old controller is destroyed first.
            if (socketService == null || shadowOf(socketService.get()).isStoppedBySelf()) {
                if (socketService != null) {
                    socketService.destroy();
                }
                socketService = Robolectric.buildService(SHTChatSocketService.class).create();
            }
            socketService.get().onStartCommand(intent, 0, ++startId);
            // Runs what the command posted to the main looper right away.
            idle();
        } else if (cls.equals(UploadService.class.getName()) || cls.equals(CommonDownLoadService.class.getName())) {
            // the cloud SDK's uploads and the downloads of the video preview, each service as Android keeps it
            ServiceController<? extends android.app.Service> service = services.get(cls);
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                // Class.forName turns the name back into a Service subclass, so one branch serves
                // both classes.
                service = Robolectric.buildService(Class.forName(cls).asSubclass(android.app.Service.class)).create();
                services.put(cls, service);
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    /**
     * Set by loginFromMeTab; gammAnswers reads it, so a login screen must have been opened first.
     */
    public ActivityController<com.quadania.tw.activity.account.LoginActivity> loginScreen;

    /** The Me tab's login entry, as a user taps it: the login screen it opens. */
    public com.quadania.tw.activity.account.LoginActivity loginFromMeTab(Activity main) throws Exception {
        // The Me tab must be selected before its login row is on screen; idle lets the tab switch
        // finish.
        main.findViewById(com.quadania.zgas.R.id.main_tab_me).performClick();
        idle();
        View row = main.findViewById(com.quadania.zgas.R.id.mRlLogin);
        // isShown requires the row and all its ancestors to be visible, so a Me tab that hides the
        // row fails here instead of clicking a hidden view.
        if (!row.isShown()) {
            throw new AssertionError("the Me tab shows no login row");
        }
        row.performClick();
        Intent login = awaitStarted(main, com.quadania.tw.activity.account.LoginActivity.class);
        // The controller is kept so that gammAnswers can deliver a new intent to this same
        // instance.
        loginScreen = Robolectric.buildActivity(com.quadania.tw.activity.account.LoginActivity.class, login).setup();
        return loginScreen.get();
    }

    /** The Gamm app installed: a package of its name, in a version the login SDK takes. */
    public void installGamm() {
        android.content.pm.PackageInfo gamm = new android.content.pm.PackageInfo();
        gamm.packageName = com.dorsara.thirdlogin.GammSDKConstants.GAMM_PACKAGE_NAME;
        gamm.versionName = "1.1.1";
        shadowOf(app.getPackageManager()).installPackage(gamm);
    }

    /**
     * The Gamm app's answer to the login request: it starts the activity of this app that takes
     * the SDK's category (an auth code, or an error code and message); the login screen, single in
     * its task, gets it as a new intent.
     */
    public void gammAnswers(String code, String errorCode, String errorMsg) {
        Intent answer = new Intent(Intent.ACTION_VIEW).addCategory(com.dorsara.thirdlogin.GammSDKConstants.INTENT_SCHEME_CATEGORY)
                .setPackage(app.getPackageName())
                .putExtra(com.dorsara.thirdlogin.GammIntentKeys.GAMM_COMMAND_TYPE, "1000")
                .putExtra(com.dorsara.thirdlogin.GammIntentKeys.GAMM_AUTH_CODE, code)
                .putExtra(com.dorsara.thirdlogin.GammIntentKeys.GAMM_ERROR_CODE, errorCode)
                .putExtra(com.dorsara.thirdlogin.GammIntentKeys.GAMM_ERROR_MSG, errorMsg);
        // Resolving through the package manager checks that the manifest routes the answer to the
        // login screen's class. The launch mode must be singleTask, since only then does the
        // answer reach the existing screen as a new intent.
        ResolveInfo to = app.getPackageManager().resolveActivity(answer, 0);
        if (to == null || !to.activityInfo.name.equals(loginScreen.get().getClass().getName())
                || to.activityInfo.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            throw new AssertionError("no single login screen takes the Gamm answer: " + to);
        }
        // newIntent hands the answer to the existing login activity's onNewIntent.
        loginScreen.newIntent(answer);
    }

    /** Logs the account in from the Me tab with the Gamm app (installed): the role list the login opens. */
    public com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity gammRoleList(Activity main, String user)
            throws Exception {
        com.quadania.tw.activity.account.LoginActivity login = loginFromMeTab(main);
        login.findViewById(com.quadania.zgas.R.id.login_gamm).performClick();
        // Read from the application's queue, so that queue must not still hold an older,
        // unconsumed start.
        Intent request = shadowOf(app).getNextStartedActivity();
        if (request == null || !com.dorsara.thirdlogin.GammSDKConstants.GAMM_PACKAGE_NAME.equals(request.getPackage())) {
            throw new AssertionError("no login request to the Gamm app: " + request);
        }
        // A fresh code from the login server with error code "0"; gammAnswers passes it to the
        // login screen.
        gammAnswers(loginServer.issueGammCode(user), "0", null);
        Intent select = awaitStarted(login, com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity.class);
        return Robolectric.buildActivity(com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity.class, select)
                .setup().get();
    }

    /** Logs the account in from the Me tab of the main screen: the role list the login opens. */
    public com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity roleList(Activity main, String user, String password)
            throws Exception {
        com.quadania.tw.activity.account.LoginActivity login = loginFromMeTab(main);
        // signInPage returns the redirect target, and passing it to onLoginPageUrl does what the
        // page's redirect would.
        login.onLoginPageUrl(signInPage(user, password));
        Intent select = awaitStarted(login, com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity.class);
        return Robolectric.buildActivity(com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity.class, select)
                .setup().get();
    }

    /** Taps the role list's first zone, then its first role: the main screen's intent the choice starts. */
    public Intent chooseFirstRole(Activity roles) throws Exception {
        android.widget.ListView list = find(roles.getWindow().getDecorView(), android.widget.ListView.class);
        // Position 0 is the first zone; opening it puts its first role at position 1, and idle
        // between the clicks lets the list update.
        shadowOf(list).performItemClick(0);
        idle();
        shadowOf(list).performItemClick(1);
        idle();
        return awaitStarted(roles, com.quadania.ztas.ui.activity.common.MainActivity.class);
    }

    /** Signs in on the sign-in page: the address the page sends the login screen on to. */
    public String signInPage(String user, String password) throws Exception {
        // Starts from the app's own login URL as mapped by GlobalService.toLoginServer, so the
        // test follows the same address the app would load.
        return signIn(com.quadania.ztas.service.GlobalService.toLoginServer(
                com.quadania.ztas.util.gaint.LoginHelper.getLoginUrl()), user, password);
    }

    /** The sign-in page as a user fills it in: the address the page sends the browser on to. */
    public String signIn(String loginUrl, String user, String password) throws Exception {
        // The credentials are appended unencoded, so the login URL must already carry a query and
        // the user and password must be URL-safe.
        java.net.URL url = new java.net.URL(loginUrl + "&user=" + user + "&password=" + password);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
        // Redirects are not followed: a 302's Location header is the result, and any other status
        // returns null.
        c.setInstanceFollowRedirects(false);
        try {
            return c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
        } finally {
            c.disconnect();
        }
    }

    public static void idle() {
        // Runs only the tasks due at the current looper time; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock going on as the wall clock does (the app's delayed work: reconnects, timers). */
    private static void tick() {
        // Advances the paused looper clock by 20 ms and runs whatever comes due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** The texts a user sees on the activity's screen, top to bottom. */
    /** The first view of the type under the view. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking a view before its children; returns null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed and blank ones dropped; they come out in the view tree's depth-first
        // order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 720 by 1280 size, measured exactly, whatever the emulated display is.
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the parent directory if needed, so png must have a parent.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
