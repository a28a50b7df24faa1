package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.game.GameSignActivity;
import com.quadania.ztas.ui.activity.game.LiBaoActivity;
import com.quadania.ztas.ui.widget.game.SignItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily sign-in gifts and the gift bags, as the assist tab's menu opens them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftJobsTest {

    private final GameHarness harness = new GameHarness();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        harness.start();
        main = harness.loggedIn("alice", "alice-pw");
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void signInGiftGridThenSign() throws Exception {
        GameSignActivity sign = harness.open(GameSignActivity.class, new Intent(main, GameSignActivity.class));
        SignItemView day1 = (SignItemView) sign.findViewById(R.id.sign_item_1);
        SignItemView day7 = (SignItemView) sign.findViewById(R.id.sign_item_7);
        TextView action = (TextView) sign.findViewById(R.id.tv_action_sign);
        assertTrue(day1.mTvGiftDetail.getText().toString().contains("gift 1"));
        assertTrue(day7.mTvGiftDetail.getText().toString().contains("gift 7"));
        assertTrue(action.isEnabled());

        action.performClick();
        harness.pump(1500);

        assertFalse(action.isEnabled());
        assertEquals(sign.getString(R.string.action_game_sign_done), action.getText().toString());
        assertEquals(View.VISIBLE, day1.mMask.getVisibility());
        assertEquals(View.GONE, day7.mMask.getVisibility());
    }

    @Test
    public void openAGiftBag() throws Exception {
        LiBaoActivity bags = harness.open(LiBaoActivity.class, new Intent(main, LiBaoActivity.class));
        ListView list = (ListView) bags.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView menu = (TextView) row.findViewById(R.id.tv_menu);

        menu.performClick();
        // the confirm dialog's 确定
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bags.getString(R.string.sure));
        harness.pump(1500);

        row = list.getAdapter().getView(0, null, list);
        assertEquals("已领取", ((TextView) row.findViewById(R.id.tv_menu)).getText().toString());
    }
}
