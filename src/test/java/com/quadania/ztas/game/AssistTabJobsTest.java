/*
 * Drives the assist tab through GameHarness, logged in as alice. It drinks one wine, uses hero
 * posts up to the day's limit and sees a further use refused, sends the role home through a
 * confirm dialog, then draws the teacher's gift once and reopens the screen. Each step taps views
 * as a user does, then pumps the harness so the server's replies land before the grid, the menu
 * subtitles, the dialog or the toast are read. Grid cells are read as "name count" strings, so bag
 * counts can be compared before and after each action.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.game.DrinkActivity;
import com.quadania.ztas.ui.activity.game.NewYearGiftActivity;
import com.quadania.ztas.ui.activity.game.YXTActivity;
import com.quadania.ztas.ui.widget.common.FindMenuItemGroup;
import com.quadania.ztas.ui.widget.lucky.LuckyMonkeyPanelView;
import com.quadania.ztas.ui.widget.lucky.PanelItemView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The assist tab's game entries as a user taps them: the wines (喝酒) and hero posts (英雄帖) in the
 * bag, a wine drunk and hero posts used up to the day's most, going home (回城), and the teacher's
 * gift raffle (老师礼物), drawn once.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AssistTabJobsTest {

    /**
     * One harness for each test instance, started in setUp and stopped in tearDown, so each test
     * gets its own run.
     */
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
    public void drinkHeroPostGoHomeAndDrawTheTeachersGift() throws Exception {
        MainActivity main = harness.loggedIn("alice", "alice-pw");

        DrinkActivity drink = harness.fromAssistTab(main, R.id.mMenuDrink, DrinkActivity.class);
        GridView wineGrid = (GridView) drink.findViewById(R.id.grid_view);
        List<String> wines = cells(wineGrid);
        // Wine 2910 starts at 3 and 2929 at 1. After cell 0 is drunk, 2910 is expected to drop to
        // 2.
        assertTrue(wines.toString(), wines.contains("wine 2910 3") && wines.contains("wine 2929 1"));
        // the first wine chosen and drunk: one fewer in the bag; the tab counts it and times its effect
        chooseAndAct(wineGrid, 0, drink.getString(R.string.drink));
        assertTrue(cells(wineGrid).toString(), cells(wineGrid).contains("wine 2910 2"));
        FindMenuItemGroup drinkMenu = (FindMenuItemGroup) main.findViewById(R.id.mMenuDrink);
        // The subtitle counts drinks against the day's three. The tip must read between 29:50 and
        // 29:59, a timer that has just started.
        assertEquals("1/3", drinkMenu.mTvSubTitle.getText().toString());
        assertTrue(drinkMenu.mTvTip.getText().toString(), drinkMenu.mTvTip.getText().toString().matches("29:5\\d"));

        YXTActivity yxt = harness.fromAssistTab(main, R.id.mMenuYxt, YXTActivity.class);
        GridView postGrid = (GridView) yxt.findViewById(R.id.grid_view);
        List<String> posts = cells(postGrid);
        // Hero post 2635 starts at 2 and 2648 at 1, and both are used below.
        assertTrue(posts.toString(), posts.contains("hero post 2635 2") && posts.contains("hero post 2648 1"));
        // both hero posts used, each one fewer in the bag and one more of the day's two used
        chooseAndAct(postGrid, 0, yxt.getString(R.string.yxt_use));
        FindMenuItemGroup postMenu = (FindMenuItemGroup) main.findViewById(R.id.mMenuYxt);
        // One use shows 1/2 on the tab's subtitle, and the second use below shows 2/2.
        assertEquals("1/2", postMenu.mTvSubTitle.getText().toString());
        chooseAndAct(postGrid, 1, yxt.getString(R.string.yxt_use));
        assertEquals("2/2", postMenu.mTvSubTitle.getText().toString());
        posts = cells(postGrid);
        // Each use took one from its own cell: 2635 went from 2 to 1, and 2648 from 1 to 0.
        assertTrue(posts.toString(), posts.contains("hero post 2635 1") && posts.contains("hero post 2648 0"));
        // at the limit the post left is not used
        chooseAndAct(postGrid, 0, yxt.getString(R.string.yxt_use));
        // The refusal shows as text in the latest dialog, not as a toast.
        assertTrue(GameHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("英雄帖使用次数已达上限"));
        // The grid is unchanged, so the refused use took nothing from the bag.
        assertEquals(posts, cells(postGrid));

        // Returns to the assist tab and taps its go-home control; idle lets the confirm dialog be
        // shown before it is searched.
        main.findViewById(R.id.main_tab_assist).performClick();
        main.findViewById(R.id.mTvGoBack).performClick();
        GameHarness.idle();
        // 确定让角色回城吗？
        GameHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.sure));
        // The 1500 ms pump lets the go-home request be answered and its toast be posted.
        harness.pump(1500);
        assertEquals("Alice is back home in zone 1", ShadowToast.getTextOfLatestToast());

        NewYearGiftActivity gift = harness.fromAssistTab(main, R.id.mMenuLaoShi, NewYearGiftActivity.class);
        TextView draw = (TextView) gift.findViewById(R.id.tv_action);
        List<String> texts = GameHarness.visibleTexts(gift.getWindow().getDecorView());
        // All eight prizes are shown, and the draw button starts enabled because nothing has been
        // drawn yet.
        assertTrue(texts.toString(), texts.contains("prize 1") && texts.contains("prize 8"));
        assertTrue(draw.isEnabled());
        draw.performClick();
        // The 6000 ms pump lets the panel run until it stops on the prize drawn.
        harness.pump(6000);
        // the panel stops on the gift drawn, named in its middle
        LuckyMonkeyPanelView panel = (LuckyMonkeyPanelView) gift.findViewById(R.id.lucky_panel);
        // The middle name is child 1 of row 1. It must be a prize from 1 to 8 and equal the
        // highlighted cell's name.
        String won = ((TextView) ((ViewGroup) panel.getChildAt(1)).getChildAt(1)).getText().toString();
        assertTrue(won, won.matches("prize [1-8]"));
        assertEquals(won, selectedGift(panel));
        // After one draw the button is disabled.
        assertFalse(draw.isEnabled());

        // opened again: drawn today, and the draw is among the records
        gift = harness.fromAssistTab(main, R.id.mMenuLaoShi, NewYearGiftActivity.class);
        texts = GameHarness.visibleTexts(gift.getWindow().getDecorView());
        // Reopened, the records show Alice, the panel again highlights the prize won, and the
        // button stays disabled.
        assertTrue(texts.toString(), texts.contains("Alice"));
        assertEquals(won, selectedGift((LuckyMonkeyPanelView) gift.findViewById(R.id.lucky_panel)));
        assertFalse(gift.findViewById(R.id.tv_action).isEnabled());
    }

    /** Taps the grid's cell as a user does, then the action button it shows, which reads the word. */
    private void chooseAndAct(GridView grid, int position, String word) throws Exception {
        // The cell is clicked first so it shows its action button; the 200 ms pump lets that
        // happen before the button is read. Checking the button's text against the word catches
        // the wrong button, and the 1500 ms pump after the click lets the server answer before the
        // caller reads the grid.
        grid.getChildAt(position).performClick();
        harness.pump(200);
        TextView action = (TextView) grid.getChildAt(position).findViewById(R.id.tv_action_drink);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(word, action.getText().toString());
        action.performClick();
        harness.pump(1500);
    }

    /** Each cell of the grid as the item's name and count. */
    private static List<String> cells(GridView grid) {
        List<String> cells = new ArrayList<>();
        // Each cell is built by the adapter with no view to reuse, so every item is read,
        // including any the grid has not laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            cells.add(((TextView) cell.findViewById(R.id.tv_obj_name)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.tv_obj_num)).getText());
        }
        return cells;
    }

    /** The name on the panel's highlighted cell. */
    private static String selectedGift(LuckyMonkeyPanelView panel) {
        // Walks each row of the panel and returns the name of the first selected PanelItemView.
        // Other children, such as the middle name, fail the instanceof check. It returns null when
        // nothing is selected, which makes the callers' assertEquals fail.
        for (int row = 0; row < panel.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) panel.getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                if (line.getChildAt(i) instanceof PanelItemView && line.getChildAt(i).isSelected()) {
                    return ((TextView) line.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
                }
            }
        }
        return null;
    }
}
