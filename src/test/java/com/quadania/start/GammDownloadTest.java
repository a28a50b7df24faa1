/*
 * Starts the app through StartHarness without installing the Gamm app. It then goes from the Me
 * tab's login screen to the Gamm button, expects the login SDK's download activity and presses its
 * download button. The harness is started before and stopped after each test.
 */
package com.quadania.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dorsara.thirdlogin.GammSDKConstants;
import com.dorsara.thirdlogin.ui.GammDownloadActivity;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.zgas.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The login screen's Gamm login without the Gamm app: the login SDK's download page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GammDownloadTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void withoutTheGammAppItsDownloadPageOpens() throws Exception {
        LoginActivity login = harness.loginFromMeTab(harness.launch().get());

        login.findViewById(R.id.login_gamm).performClick();
        // The login screen's request is only recorded, so the test takes its intent and builds the
        // download activity from it.
        Intent download = harness.awaitStarted(login, GammDownloadActivity.class);
        GammDownloadActivity page = Robolectric.buildActivity(GammDownloadActivity.class, download).setup().get();
        // The button id comes from the login SDK's resources, not the app's.
        page.findViewById(com.dorsara.thirdlogin.R.id.gamm_thirdlogin_download).performClick();

        // The download button starts an activity whose data is the SDK's download URL.
        assertEquals(Uri.parse(GammSDKConstants.GAMM_DOWNLOAD_URL), shadowOf(page).getNextStartedActivity().getData());
    }
}
