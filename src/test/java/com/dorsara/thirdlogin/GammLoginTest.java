/*
 * Checks that asking the ops manager to start a Gamm login, with a Gamm app of version 1.1.0
 * installed, still opens the download activity. The install helper registers a package in
 * Robolectric's package manager under the Gamm package name. The test then reads the next activity
 * the application was asked to start; Robolectric records that intent rather than launching the
 * activity.
 */
package com.dorsara.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.dorsara.thirdlogin.model.GammLoginReq;
import com.dorsara.thirdlogin.ui.GammDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GammLoginTest {

    /**
     * Adds a PackageInfo carrying only the package name and the given version name, which is all
     * this check needs.
     */
    private static void install(Application app, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = GammSDKConstants.GAMM_PACKAGE_NAME;
        info.versionName = versionName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void tooOldGammStillGetsTheDownloadScreen() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "1.1.0");
        GammLoginReq req = new GammLoginReq();
        GammOpsManager.getInstance().startGammClientLoginAuth(app, req);
        // The SDK starts the screen through the application context, so the application's shadow
        // holds the intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GammDownloadActivity.class.getName(), next.getComponent().getClassName());
    }
}
