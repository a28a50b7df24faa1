/*
 * Drives the gift bag screen from end to end. Alice logs in, the screen is opened from the assist
 * tab menu, and the first bag is claimed through its confirm dialog. The harness is started before
 * each test and stopped after it, so each test runs against fresh app and server state.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.game.LiBaoActivity;

import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The gift bags, as the assist tab's menu opens them: claiming one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftBagJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void openAGiftBag() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        LiBaoActivity bags = harness.fromAssistTab(main, R.id.mMenuGift, LiBaoActivity.class);
        ListView list = (ListView) bags.findViewById(R.id.list_view);
        // Alice must see exactly two bags before anything is claimed.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.tv_menu).performClick();
        // the confirm dialog's 确定
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bags.getString(R.string.sure));
        // The claim has to be answered before the label changes, so the main looper is pumped
        // before the row is read again.
        harness.pump(1500);

        // The row is built again from the adapter instead of reusing the first view, which was
        // inflated before the claim and would still show the old label.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(bags.getString(R.string.tip_get_gift_done), ((TextView) row.findViewById(R.id.tv_menu)).getText().toString());
    }
}
