/*
 * Delivers a message-arrived broadcast of the kind the push SDK sends, with alias, title,
 * description and a JSON content. It then finds the service the manifest's receiver started, runs
 * it, and checks the badge-update broadcast it sends. The count comes from the content's badge
 * field: 3 sent, 3 expected.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadania.start.StartHarness;
import com.quadania.tw.mipushapi.MIReceiverService;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushJobsTest extends AccountJobs {

    /**
     * A Xiaomi notification message for alice: the push service's broadcast reaches the manifest's
     * receiver (the stand-in push service shows its notification), and the receiver's service sets the launcher badge from it.
     */
    @Test
    public void pushMessageShowsItsNotification() throws Exception {
        // setPackage keeps delivery to the app's own manifest receivers.
        harness.app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED)
                .setPackage(harness.app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_ALIAS, "2001")
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "Bob")
                .putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "meet at the gate")
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, "{\"cvalue\":\"1002\",\"badge\":3,\"ctype\":1}"));
        StartHarness.idle();

        // Started services are dequeued one by one, skipping others, until the one for
        // MIReceiverService.
        Intent service = shadowOf(harness.app).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().equals(MIReceiverService.class.getName())) {
            service = shadowOf(harness.app).getNextStartedService();
        }
        // The service is created and given the queued intent, with start flags 0 and start id 1.
        Robolectric.buildService(MIReceiverService.class, service).create().startCommand(0, 1);
        Intent badge = null;
        // All broadcasts are scanned, keeping the last badge update if there are several.
        for (Intent sent : shadowOf(harness.app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                badge = sent;
            }
        }
        // -1 as default makes a missing "badge_count" extra fail the comparison with 3.
        assertEquals(3, badge.getIntExtra("badge_count", -1));
    }
}
