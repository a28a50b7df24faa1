/*
 * Checks that the private-chat notification setting outlives its screen. From settings it opens
 * the message-notification screen, reads the icon's drawable, taps the row to turn it off and
 * destroys the screen. Reopening it from the same settings screen must still show the off
 * drawable.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.MineSettingActivity;
import com.quadania.tw.activity.account.set.MessageNotifySettingActivity;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotifySettingJobsTest extends AccountJobs {

    /** Me tab, settings, new-message notifications: private chat turned off, still off when the screen reopens. */
    @Test
    public void notificationSettingIsKeptWhenTheScreenReopens() throws Exception {
        main.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        main.findViewById(R.id.mSettingsView).performClick();
        MineSettingActivity settings = open(main, MineSettingActivity.class);
        tap(settings, R.id.mBtnMsgAccept);
        // The controller is kept, not just the activity, so the screen can be paused, stopped and
        // destroyed below.
        ActivityController<MessageNotifySettingActivity> first = Robolectric.buildActivity(
                MessageNotifySettingActivity.class, harness.awaitStarted(settings, MessageNotifySettingActivity.class)).setup();
        // save_1 is the icon at first; after one tap it becomes save_0.
        assertEquals(R.drawable.save_1, background(first.get(), R.id.notify_private_img));
        tap(first.get(), R.id.notify_private_layout);
        assertEquals(R.drawable.save_0, background(first.get(), R.id.notify_private_img));
        // Full teardown, so the reopened screen is a new instance and can only show what was
        // stored.
        first.pause().stop().destroy();

        // tap pumps 600 ms first, clearing the double-tap guard since the first opening.
        tap(settings, R.id.mBtnMsgAccept);
        MessageNotifySettingActivity again = open(settings, MessageNotifySettingActivity.class);
        assertEquals(R.drawable.save_0, background(again, R.id.notify_private_img));
    }
}
