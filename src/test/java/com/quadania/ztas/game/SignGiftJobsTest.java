/*
 * Opens the daily sign-in screen from the assist tab as alice and checks that the seven-day grid
 * shows each day's gift. It then signs once and checks that the action button turns off and shows
 * the done text. Only the first day should become masked.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.game.GameSignActivity;
import com.quadania.ztas.ui.widget.game.SignItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The daily sign-in gifts, as the assist tab's menu opens them: the grid, then signing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignGiftJobsTest {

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
    public void signInGiftGridThenSign() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");
        GameSignActivity sign = harness.fromAssistTab(main, R.id.mMenuSign, GameSignActivity.class);
        SignItemView day1 = (SignItemView) sign.findViewById(R.id.sign_item_1);
        SignItemView day7 = (SignItemView) sign.findViewById(R.id.sign_item_7);
        TextView action = (TextView) sign.findViewById(R.id.tv_action_sign);
        // Only the first and seventh days are checked, as the two ends of the grid.
        assertTrue(day1.mTvGiftDetail.getText().toString().contains("gift 1"));
        assertTrue(day7.mTvGiftDetail.getText().toString().contains("gift 7"));
        // Before signing, the action button must be usable.
        assertTrue(action.isEnabled());

        action.performClick();
        harness.pump(1500);

        assertFalse(action.isEnabled());
        assertEquals(sign.getString(R.string.action_game_sign_done), action.getText().toString());
        // After one sign-in, day 1 carries its mask and day 7 has none, so the mask marks the days
        // already signed.
        assertEquals(View.VISIBLE, day1.mMask.getVisibility());
        assertEquals(View.GONE, day7.mMask.getVisibility());
    }
}
