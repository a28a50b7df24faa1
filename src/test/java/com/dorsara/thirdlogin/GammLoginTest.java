package com.dorsara.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dorsara.thirdlogin.model.GammBaseResp;
import com.dorsara.thirdlogin.model.GammLoginReq;
import com.dorsara.thirdlogin.model.GammLoginResp;
import com.dorsara.thirdlogin.ui.GammDownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GammLoginTest {

    /** The app's start makes the SDK's singleton with an earlier test's application: start afresh. */
    @Before
    public void forgetTheSingleton() throws Exception {
        java.lang.reflect.Field field = GammApiFactory.class.getDeclaredField("gammSDKApi");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void install(Application app, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = GammSDKConstants.GAMM_PACKAGE_NAME;
        info.versionName = versionName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void loginGoesToDownloadThenToGammThenBackWithAuthCode() {
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        GammApiFactory.createSDKApi(app, "app-42");
        GammSDKApi api = GammApiFactory.getGammSDKApi();

        // not installed: the download screen, whose button opens the download page
        api.gammSendReq(new GammLoginReq(), handler);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(GammDownloadActivity.class.getName(), download.getComponent().getClassName());
        GammDownloadActivity screen = Robolectric.buildActivity(GammDownloadActivity.class, download).setup().get();
        screen.findViewById(R.id.gamm_thirdlogin_download).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(GammSDKConstants.GAMM_DOWNLOAD_URL), page.getData());

        // installed: the login request goes out in the scheme's query
        install(app, "1.1.1");
        GammLoginReq req = new GammLoginReq();
        req.packageName = "com.example.game";
        api.gammSendReq(req, handler);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, login.getAction());
        assertEquals(GammSDKConstants.GAMM_PACKAGE_NAME, login.getPackage());
        Uri uri = login.getData();
        assertEquals("gamm", uri.getScheme());
        assertEquals("1000", uri.getQueryParameter("type"));
        assertEquals("com.example.game", uri.getQueryParameter("packageName"));
        assertEquals("app-42", uri.getQueryParameter("appId"));
        assertEquals(32, uri.getQueryParameter("state").length());

        // the answer comes back as an intent
        Intent answer = new Intent();
        answer.putExtra(GammIntentKeys.GAMM_COMMAND_TYPE, String.valueOf(GammOpsEnum.LOGIN.id));
        answer.putExtra(GammIntentKeys.GAMM_AUTH_CODE, "code-7");
        answer.putExtra(GammIntentKeys.GAMM_ERROR_CODE, "0");
        final GammBaseResp[] got = new GammBaseResp[1];
        final Handler[] gotHandler = new Handler[1];
        api.handleIntent(answer, new GammRespListener() {
            @Override
            public void onResp(GammBaseResp respData, Handler h) {
                got[0] = respData;
                gotHandler[0] = h;
            }
        });
        assertTrue(got[0] instanceof GammLoginResp);
        assertEquals("code-7", ((GammLoginResp) got[0]).authCode);
        assertSame(handler, gotHandler[0]);
    }

    @Test
    public void tooOldGammStillGetsTheDownloadScreen() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "1.1.0");
        GammLoginReq req = new GammLoginReq();
        GammOpsManager.getInstance().startGammClientLoginAuth(app, req);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GammDownloadActivity.class.getName(), next.getComponent().getClassName());
    }
}
