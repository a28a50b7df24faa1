/*
 * Checks link handling with nobody logged in. It does not extend AccountJobs, whose setUp logs
 * alice in; here the harness is only started and the launcher launched. The group link is then
 * delivered straight to SchemeEntryActivity, and the test expects it to start the login screen and
 * finish.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.common.SchemeEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeepLinkLoggedOutJobsTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        // Launched without a login, so no user session exists when the link arrives.
        harness.launch();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    /** A group link followed before anyone has logged in opens the login screen, not the group. */
    @Test
    public void linkBeforeLoginOpensTheLoginScreen() throws Exception {
        // The component is set directly instead of resolved through the manifest, since only the
        // entry screen's behaviour is under test.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("must://group?groupId=42"))
                .setClassName(harness.app, SchemeEntryActivity.class.getName());
        Activity entry = Robolectric.buildActivity(SchemeEntryActivity.class, view).setup().get();
        // Fails unless the entry screen's next intent is for LoginActivity.
        harness.awaitStarted(entry, LoginActivity.class);
        assertTrue(entry.isFinishing());
    }
}
