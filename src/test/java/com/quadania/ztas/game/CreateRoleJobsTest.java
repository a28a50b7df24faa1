/*
 * Puts alice's character in country 9, opens her role list and taps its 创建角色, then walks the
 * wizard's three pages: country, sex and name. The name Alice is refused as taken, so the test
 * taps the first name NameRepeatFragment offers and confirms again. It then checks the intent and
 * page of RoleCreatedActivity, that the wizard and the role list both finish, and that entering
 * shows the new name and country on the Me tab. Wizard pages are reached with GameHarness.onPage,
 * which finds a page's view by its fragment class.
 */
package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.account.FastCreateRoleActivity;
import com.quadania.ztas.ui.activity.account.RoleCreatedActivity;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.fragment.account.CreateRoleCountryFragment;
import com.quadania.ztas.ui.fragment.account.CreateRoleNameFragment;
import com.quadania.ztas.ui.fragment.account.CreateRoleSexFragment;
import com.quadania.ztas.ui.fragment.account.NameRepeatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Creating a second role from the role list's 创建角色, through the wizard's three pages in a country other than the
 * default, first with a name the server says is taken; entering it, the Me tab names its country.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreateRoleJobsTest {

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
    public void theRoleListsCreateRoleMakesASecondRoleWhoseCountryTheMeTabNames() throws Exception {
        // her one character is in 唐国 (9)
        harness.gameServer.setCountry("alice", 9);
        // Launches the program and logs in, stopping at the role list without choosing a role.
        SelectAccountCharbaseActivity roles = harness.roleList(harness.launch().get(), "alice", "alice-pw");
        // the title bar's 创建角色 opens the wizard for the zone the list shows
        GameHarness.clickText(roles.getWindow().getDecorView(), "创建角色");
        Intent intent = harness.awaitStarted(roles, FastCreateRoleActivity.class);
        // The wizard is started for zone 1, the zone the list shows, with the zone's id and name
        // as extras.
        assertEquals(1, intent.getIntExtra("zoneid", 0));
        assertEquals("zone 1", intent.getStringExtra("zonename"));
        FastCreateRoleActivity wizard = harness.open(FastCreateRoleActivity.class, intent);
        ViewPager pager = (ViewPager) wizard.findViewById(R.id.view_pager);

        // the server's default country (9) is shown first; the next one is chosen
        TextView country = (TextView) GameHarness.onPage(wizard, CreateRoleCountryFragment.class, R.id.mTvCountryName);
        assertEquals("唐国", country.getText().toString());
        // The right arrow moves the shown country from 唐国 to the next, 宋国; idle lets the text
        // change before it is read.
        GameHarness.onPage(wizard, CreateRoleCountryFragment.class, R.id.mArrowRight).performClick();
        GameHarness.idle();
        assertEquals("宋国", country.getText().toString());
        GameHarness.onPage(wizard, CreateRoleCountryFragment.class, R.id.mIvConfirm).performClick();
        GameHarness.idle();
        GameHarness.onPage(wizard, CreateRoleSexFragment.class, R.id.mIvConfirm).performClick();
        GameHarness.idle();
        // After confirming country and sex, the pager is on its third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        EditText name = (EditText) GameHarness.onPage(wizard, CreateRoleNameFragment.class, R.id.mEtName);
        name.setText("Alice");
        GameHarness.onPage(wizard, CreateRoleNameFragment.class, R.id.mIvConfirm).performClick();
        // The 2000 ms pump lets the server answer the name check.
        harness.pump(2000);

        // taken: two other names are offered; the first is put in the name field
        NameRepeatFragment offer = (NameRepeatFragment) wizard.getFragmentManager().findFragmentByTag("name-repeat");
        assertNotNull(offer);
        TextView first = (TextView) offer.getView().findViewById(R.id.tv_name_1);
        String suggested = first.getText().toString();
        // The offer must contain Alice and still differ from it.
        assertTrue(suggested, suggested.contains("Alice") && !suggested.equals("Alice"));
        first.performClick();
        GameHarness.idle();
        // Tapping the offer puts it in the name field, so the next confirm sends the suggested
        // name.
        assertEquals(suggested, name.getText().toString());

        GameHarness.onPage(wizard, CreateRoleNameFragment.class, R.id.mIvConfirm).performClick();
        Intent created = harness.awaitStarted(wizard, RoleCreatedActivity.class);

        assertEquals(suggested, created.getStringExtra("name"));
        // A character id other than 0 means the server created the role.
        assertTrue(created.getIntExtra("charid", 0) != 0);
        // Both the wizard and the role list are finishing once the role is created.
        assertTrue(wizard.isFinishing());
        assertTrue(roles.isFinishing());
        // the server answers with the country sent (11), which the role-created page names
        RoleCreatedActivity done = harness.open(RoleCreatedActivity.class, created);
        assertEquals("宋国", ((TextView) done.findViewById(R.id.tv_country)).getText().toString());

        // 进入: the new role's Me tab names its country
        done.findViewById(R.id.tv_enter).performClick();
        // Opens the MainActivity that the role-created page started, not a new one.
        MainActivity main = harness.open(MainActivity.class, harness.awaitStarted(done, MainActivity.class));
        main.findViewById(R.id.main_tab_me).performClick();
        GameHarness.idle();
        // The Me tab shows the name sent and the country the role was created in.
        assertEquals(suggested, ((TextView) main.findViewById(R.id.mTvName)).getText().toString());
        assertEquals("宋国", ((TextView) main.findViewById(R.id.mTvCountryName)).getText().toString());
    }
}
