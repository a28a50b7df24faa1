/*
 * Raises alice to level 30, then on the assist tab checks her position and works an escort task:
 * it starts the task, saves its settings and reopens them, then deletes it. After that it starts
 * treasure digging. Each server action is confirmed in a dialog found by its text and followed by
 * a pump, so the reply has changed the menu item's start text and map before they are read. The
 * settings dialog is measured and laid out before its radio buttons and delete button are clicked.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.widget.common.FindMenuItemGroup;
import com.quadania.ztas.ui.widget.common.FindMenuSubItem;

import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The assist tab at level 30: the position shown, an escort task started, set (its settings dialog
 * laid out) and deleted, then treasure digging started and its state shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AutoTaskJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        // Set after the harness starts and before loggedIn, so the login already has level 30,
        // which the spying and escort entries below depend on.
        harness.gameServer.setLevel("alice", 30);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void startSetAndDeleteAutoTasks() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        main.findViewById(R.id.main_tab_assist).performClick();
        GameHarness.idle();
        FindMenuItemGroup position = (FindMenuItemGroup) main.findViewById(R.id.mMenuPosition);
        assertEquals(View.VISIBLE, position.getVisibility());
        // The position entry's subtitle is the zone alice is in.
        assertEquals("zone 1", position.mTvSubTitle.getText().toString());
        // spying and escort open at level 30
        assertEquals(View.VISIBLE, main.findViewById(R.id.mMenuCiTan).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mMenuYunBiao).getVisibility());
        FindMenuSubItem escort = (FindMenuSubItem) main.findViewById(R.id.mMenuAloneYunBiao);
        assertEquals(View.VISIBLE, escort.getVisibility());

        escort.mTvStart.performClick();
        // 确定开始单人运镖？
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure));
        harness.pump(1500);
        // While the task runs, its start control offers pause and its map shows the zone in
        // brackets.
        assertEquals(main.getString(R.string.task_pause), escort.mTvStart.getText().toString());
        assertEquals("[zone 1]", escort.mTvMap.getText().toString());

        // its settings, laid out as the window shows them: the best colour, reviving
        escort.mTvSettings.performClick();
        // Laid out first, so the dialog's children have sizes and places as on a 720x1280 screen
        // before they are clicked.
        View settings = laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        settings.findViewById(R.id.rb_color_1).performClick();
        settings.findViewById(R.id.rb_relive_1).performClick();
        GameHarness.clickText(settings, main.getString(R.string.sure));
        harness.pump(500);

        // opened again they are kept; its delete ends the task
        escort.mTvSettings.performClick();
        settings = laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Both choices are checked after reopening, so they were saved by sure and not only shown.
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_color_1)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_relive_1)).isChecked());
        settings.findViewById(R.id.tv_delete).performClick();
        GameHarness.idle();
        // 确认删除任务？
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure));
        harness.pump(1500);
        // After the delete is confirmed, the control offers start again and the map is empty.
        assertEquals(main.getString(R.string.task_start), escort.mTvStart.getText().toString());
        assertEquals("", escort.mTvMap.getText().toString());

        FindMenuItemGroup waBao = (FindMenuItemGroup) main.findViewById(R.id.mMenuWaBaoMoJin);
        // Before it is started, treasure digging's tip offers start.
        assertEquals(main.getString(R.string.task_start), waBao.mTvTip.getText().toString());

        waBao.mTvTip.performClick();
        // 确定开始挖宝摸金？
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure));
        harness.pump(1500);

        // running: it can be paused, and the map it runs on is shown
        assertEquals(main.getString(R.string.task_pause), waBao.mTvTip.getText().toString());
        assertEquals("[zone 1]", waBao.mTvMap.getText().toString());
    }

    /** Measures and lays out a window's decor view on a 720x1280 screen. */
    private static View laidOut(View decor) {
        // AT_MOST lets the decor take the size it wants, up to 720 by 1280, rather than filling
        // the screen. layout then places it at the origin with exactly that measured size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        return decor;
    }
}
