/*
 * Checks the moments tab and the plain web screen against a local HTTP server, whose address goes
 * into the debug.ztas.moments system property in setUp. The first test finds the tab's WebView and
 * checks the URL it loaded. It fetches that page itself, pulls out the first javascript: link with
 * a regex, and calls the named bridge method by reflection the way a browser would. It then
 * follows the activity that call starts. The second test checks that destroying the web screen
 * also destroys its WebView.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.common.OriWebActivity;
import com.quadania.ztas.ui.activity.common.WebActivity;
import com.quadania.ztas.ui.fragment.main.moment.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.moments.MomentsStandIn;

/**
 * The moments tab: its page comes from the moments stand-in (debug.ztas.moments), the JS bridge
 * gives the page the token the game server sent at login, and a link of the page calls the bridge,
 * which opens the post in a page of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MomentsJobsTest {

    private final GameHarness harness = new GameHarness();
    private final MomentsStandIn moments = new MomentsStandIn();
    private String server;

    @Before
    public void setUp() throws Exception {
        harness.start();
        // start(0) lets the server take any free port and returns it, and every expected URL in
        // the tests is built from this base.
        server = "http://127.0.0.1:" + moments.start(0);
        // This is set in setUp, so it is in place before any activity of a test is created.
        ShadowSystemProperties.override("debug.ztas.moments", server);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
        moments.stop();
    }

    @Test
    public void openTheMomentsTabAndCallTheBridgeFromThePage() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        main.findViewById(R.id.main_tab_moments).performClick();
        GameHarness.idle();
        WebView tab = null;
        // Only a WebFragment whose view has been created is searched, and if several are attached,
        // the last one found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment && f.getView() != null) {
                tab = GameHarness.find(f.getView(), WebView.class);
            }
        }
        assertNotNull(tab);
        assertEquals(server + "/moments/", shadowOf(tab).getLastLoadedUrl());

        // the page's first link, as the browser runs it: javascript:zt2as.method('argument')
        String page;
        // The page is fetched again over HTTP rather than taken from the WebView, because
        // Robolectric's WebView records the loaded URL but does not render the page or run its
        // scripts.
        try (InputStream in = new URL(shadowOf(tab).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is the bridge method name and group 2 the single-quoted argument; for
        // javascript:zt2as.m('x') they are m and x.
        Matcher call = Pattern.compile("javascript:zt2as\\.(\\w+)\\('([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        Object bridge = shadowOf(tab).getJavascriptInterface("zt2as");
        assertNotNull(harness.gameServer.momentsToken("alice"));
        // The bridge must give the page the same token the game server issued for alice at login.
        assertEquals(harness.gameServer.momentsToken("alice"), bridge.getClass().getMethod("getToken").invoke(bridge));
        Method method = bridge.getClass().getMethod(call.group(1), String.class);
        // A real WebView only exposes annotated methods to the page, so this check stops the
        // reflective call from passing where the browser would fail.
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        method.invoke(bridge, call.group(2));

        Intent post = harness.awaitStarted(main, OriWebActivity.class);
        // The post opens on the same local server that served the tab's page.
        assertEquals(server + "/moments/post/1", post.getDataString());
        OriWebActivity opened = harness.open(OriWebActivity.class, post);
        WebView postView = GameHarness.find(opened.getWindow().getDecorView(), WebView.class);
        assertEquals(server + "/moments/post/1", shadowOf(postView).getLastLoadedUrl());
    }

    @Test
    public void closeAPageShownInTheWebScreen() throws Exception {
        // The web screen is started directly with the post URL as its intent data, with no login
        // first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .setData(Uri.parse(server + "/moments/post/1"));
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        GameHarness.idle();
        WebView view = GameHarness.find(page.get().getWindow().getDecorView(), WebView.class);
        assertEquals(server + "/moments/post/1", shadowOf(view).getLastLoadedUrl());

        // back closes the screen: the page's view is released with it
        page.pause().stop().destroy();
        GameHarness.idle();
        // wasDestroyCalled shows that the activity's teardown called destroy on its WebView.
        assertTrue(shadowOf(view).wasDestroyCalled());
    }
}
