package com.quadania.ztas.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.braredex.chat.socket.manager.account.AccountManager;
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
 * Choosing a role and creating one, as a new user does after logging in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoleJobsTest {

    private final GameHarness harness = new GameHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
        // alice's second role, in another zone
        harness.gameServer.addCharacter("alice", 2003, "Alice Two", 2);
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void chooseTheSecondOfTwoRoles() throws Exception {
        SelectAccountCharbaseActivity roles = harness.roleList("alice", "alice-pw");

        // the two zones; the second opens to its role
        GameHarness.tapRow(roles, 1);
        GameHarness.tapRow(roles, 2);
        harness.awaitStarted(roles, MainActivity.class);

        assertEquals(2003, AccountManager.getInst().getUserId());
    }

    /** The wizard as the role list opens it for a zone, walked to its last page with the name. */
    private FastCreateRoleActivity createRole(String name) throws Exception {
        SelectAccountCharbaseActivity roles = harness.roleList("alice", "alice-pw");
        Intent intent = new Intent(roles, FastCreateRoleActivity.class);
        intent.putExtra("zoneid", 1);
        intent.putExtra("zonename", "zone 1");
        FastCreateRoleActivity wizard = harness.open(FastCreateRoleActivity.class, intent);
        ViewPager pager = (ViewPager) wizard.findViewById(R.id.view_pager);

        // the server's default country is shown first
        TextView country = (TextView) GameHarness.onPage(wizard, CreateRoleCountryFragment.class, R.id.mTvCountryName);
        assertTrue(country.getText().length() > 0);
        GameHarness.onPage(wizard, CreateRoleCountryFragment.class, R.id.mIvConfirm).performClick();
        GameHarness.idle();
        GameHarness.onPage(wizard, CreateRoleSexFragment.class, R.id.mIvConfirm).performClick();
        GameHarness.idle();
        assertEquals(2, pager.getCurrentItem());
        ((EditText) GameHarness.onPage(wizard, CreateRoleNameFragment.class, R.id.mEtName)).setText(name);
        GameHarness.onPage(wizard, CreateRoleNameFragment.class, R.id.mIvConfirm).performClick();
        return wizard;
    }

    @Test
    public void createRoleThroughTheThreePages() throws Exception {
        FastCreateRoleActivity wizard = createRole("Bobby");

        Intent created = harness.awaitStarted(wizard, RoleCreatedActivity.class);

        assertEquals("Bobby", created.getStringExtra("name"));
        assertTrue(created.getIntExtra("charid", 0) != 0);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void aTakenNameOffersOthers() throws Exception {
        FastCreateRoleActivity wizard = createRole("Alice");
        harness.pump(2000);

        NameRepeatFragment offer = (NameRepeatFragment) wizard.getFragmentManager().findFragmentByTag("name-repeat");
        assertNotNull(offer);
        TextView first = (TextView) offer.getView().findViewById(R.id.tv_name_1);
        String suggested = first.getText().toString();
        assertTrue(suggested.contains("Alice") && !suggested.equals("Alice"));
        first.performClick();
        GameHarness.idle();

        assertEquals(suggested, ((EditText) GameHarness.onPage(wizard, CreateRoleNameFragment.class, R.id.mEtName)).getText().toString());
        assertEquals(null, shadowOf(wizard).getNextStartedActivity());
    }
}
