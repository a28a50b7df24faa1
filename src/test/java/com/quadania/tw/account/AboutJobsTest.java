/*
 * Goes from the main screen's Me tab into settings and then the about page, and checks that page's
 * layout and its rows. The open helper waits for the next start of a class and builds the activity
 * from that intent, so each step relies on the previous click having queued the start. The row
 * checks confirm that each click starts the expected activity, opens a QQ group link, or shows a
 * share popup.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.AboutZt2asActivity;
import com.quadania.tw.activity.MustFunctionActivity;
import com.quadania.tw.activity.account.MineSettingActivity;
import com.quadania.tw.utils.AppUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.GuideVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** Settings, about: the version over the labelled rows, and what the rows open (not the update check: no update server here). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutJobsTest {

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
    public void aboutShowsItsRowsAndTheyOpenTheirPages() throws Exception {
        Activity main = harness.launch().get();
        main.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        main.findViewById(R.id.mSettingsView).performClick();
        Activity settings = open(main, MineSettingActivity.class);
        settings.findViewById(R.id.aboutMust).performClick();
        AboutZt2asActivity about = open(settings, AboutZt2asActivity.class);

        List<String> texts = StartHarness.visibleTexts(about);
        System.out.println("about: " + texts);
        // the title bar, then the version, then the rows
        int title = texts.indexOf(about.getString(R.string.settings_about_must));
        // The version label is "V " followed by the app's version name.
        int version = texts.indexOf("V " + AppUtils.getVersionName(about));
        assertTrue(texts.toString(), 0 <= title && title < version && version < texts.indexOf(about.getString(R.string.function_intro)));
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.about_qq_group)));

        about.findViewById(R.id.rel_introduction).performClick();
        harness.awaitStarted(about, MustFunctionActivity.class);
        about.findViewById(R.id.rel_guide_video).performClick();
        harness.awaitStarted(about, GuideVideoActivity.class);
        // The guide video row's unread dot is gone once the guide video has been opened.
        assertEquals(View.GONE, about.findViewById(R.id.iv_tip_video_unread).getVisibility());
        about.findViewById(R.id.rel_qq_group).performClick();
        // QQ's card of the group (no QQ here to take it)
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("uin=" + about.getString(R.string.qq_group)));
        about.findViewById(R.id.rel_share).performClick();
        // Share shows a popup window rather than starting an activity.
        assertTrue(shadowOf(harness.app).getLatestPopupWindow().isShowing());
    }

    /**
     * Waits until the class is started from the given activity or from the application, then
     * creates and shows it.
     */
    private <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, harness.awaitStarted(from, cls)).setup().get();
    }
}
