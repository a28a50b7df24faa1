package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.widget.common.FindMenuItemGroup;

import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** An auto task started from the assist tab (treasure digging) and its state shown there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AutoTaskJobsTest {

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
    public void startAnAutoTaskAndSeeItRunning() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        main.findViewById(R.id.main_tab_assist).performClick();
        GameHarness.idle();
        FindMenuItemGroup waBao = (FindMenuItemGroup) main.findViewById(R.id.mMenuWaBaoMoJin);
        assertEquals(main.getString(R.string.task_start), waBao.mTvTip.getText().toString());

        waBao.mTvTip.performClick();
        // 确定开始挖宝摸金？
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure));
        harness.pump(1500);

        // running: it can be paused, and the map it runs on is shown
        assertEquals(main.getString(R.string.task_pause), waBao.mTvTip.getText().toString());
        assertEquals("[zone 1]", waBao.mTvMap.getText().toString());
    }
}
