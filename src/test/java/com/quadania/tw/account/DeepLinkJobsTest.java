package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import com.quadania.start.StartHarness;
import com.quadania.tw.activity.chat.GroupSimpleDetailActivity;
import com.quadania.tw.activity.common.QrCaptureActivity;
import com.quadania.zgas.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeepLinkJobsTest extends AccountJobs {

    /** The manifest's scheme: must://group opens the group, must://qr the scanner (no camera here: its message shows). */
    @Test
    public void deepLinksOpenAGroupAndTheScanner() throws Exception {
        Activity entry = follow("must://group?groupId=42");
        Intent group = harness.awaitStarted(entry, GroupSimpleDetailActivity.class);
        // The link's groupId query value reaches the group screen as the string extra "id".
        assertEquals("42", group.getStringExtra("id"));
        // Once the entry screen forwards the link, it finishes rather than staying in the back
        // stack.
        assertTrue(entry.isFinishing());

        Activity qr = follow("must://qr");
        QrCaptureActivity scanner = open(qr, QrCaptureActivity.class);
        // The test environment has no camera, so the scanner shows its no-camera message.
        assertTrue(StartHarness.visibleTexts(scanner).contains(scanner.getString(R.string.capture_no_camera)));
    }
}
