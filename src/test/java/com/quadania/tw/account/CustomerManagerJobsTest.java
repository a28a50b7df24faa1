/*
 * Drives the customer manager's side of the app. setUp gives alice a second character in zone 2 on
 * the game server but picks no role. Each test then goes through enterprise, which logs in,
 * chooses that role and builds the managers' MainActivity on the requested tab. Me-page screens
 * are reached with fromMePage. Data the screens need is prepared beforehand: files written under
 * FileUtils.getFilePath, customers set on the web server. Asynchronous answers are waited for by
 * pumping the harness in a bounded loop.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.MineLabelActivity;
import com.quadania.tw.activity.account.MyFileActivity;
import com.quadania.tw.activity.account.SignNameActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.tw.activity.task.AlarmCenterActivity;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.FileUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.zs.CustomRelationship;
import com.quadania.ztas.ui.activity.account.MyDetailActivity;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.util.common.HawkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CustomerManagerJobsTest extends AccountJobs {

    /** alice's second role, 2900 in zone 2, is the customer manager that custom_manager.json lists. */
    @Before
    @Override
    public void setUp() throws Exception {
        // Replaces the base setUp, because the base would choose alice's first role and these
        // tests need the manager's. The inherited tearDown still stops the harness.
        harness.start();
        // Added before anything logs in, so the role list fetched at login includes character
        // 2900.
        harness.gameServer.addCharacter("alice", 2900, "Manager", 2);
        main = (MainActivity) harness.launch().get();
    }

    /**
     * Choosing the customer manager's role opens the customer managers' main screen; its Me page's
     * entries: my detail, signature, labels, alarm centre, and "my files", where a document the app
     * keeps on the device opens in the file preview.
     */
    @Test
    public void theCustomerManagersMePageEntries() throws Exception {
        // Written before the files screen opens, so its first load finds the document.
        File doc = new File(FileUtils.getFilePath(), "patrol-report.txt");
        try (FileWriter out = new FileWriter(doc)) {
            out.write("route 3, all clear\n");
        }
        Activity enterprise = enterprise(R.id.main_tab_me);

        assertTrue(StartHarness.visibleTexts(fromMePage(enterprise, R.id.btn_mine_info, MyDetailActivity.class))
                .contains(enterprise.getString(R.string.member_detail)));
        assertEquals(enterprise.getString(R.string.person_sign), fromMePage(enterprise, R.id.mine_sign_root, SignNameActivity.class).getTitle());
        assertEquals(enterprise.getString(R.string.my_tag), fromMePage(enterprise, R.id.btn_lable, MineLabelActivity.class)
                .getSupportActionBar().getTitle());
        assertEquals(enterprise.getString(R.string.alarm_center_title), fromMePage(enterprise, R.id.btn_remind, AlarmCenterActivity.class).getTitle());

        MyFileActivity files = fromMePage(enterprise, R.id.btn_file, MyFileActivity.class);
        // Gives the files list time to load before a row is clicked.
        harness.pump(300);
        ListView list = (ListView) files.findViewById(R.id.lvMyFile);
        // the age group's header, then the file
        shadowOf(list).performItemClick(1);
        // The row click must start the preview; open fails otherwise.
        CollectFilePreviewActivity preview = open(files, CollectFilePreviewActivity.class);
        assertTrue(StartHarness.visibleTexts(preview).toString(),
                StartHarness.visibleTexts(preview).contains(FileUtils.getFileShowName("patrol-report.txt")));
    }

    /** One file chosen, the choice cancelled, another chosen: forwarding sends only the other one. */
    @Test
    public void forwardingAfterACancelledChoiceSendsOnlyTheNewChoice() throws Exception {
        // Both files are written at once, so they fall in the same age group: header at row 0,
        // files at rows 1 and 2.
        for (String name : new String[]{"patrol-report.txt", "duty-roster.txt"}) {
            try (FileWriter out = new FileWriter(new File(FileUtils.getFilePath(), name))) {
                out.write(name + "\n");
            }
        }
        MyFileActivity files = fromMePage(enterprise(R.id.main_tab_me), R.id.btn_file, MyFileActivity.class);
        harness.pump(300);
        ListView list = (ListView) files.findViewById(R.id.lvMyFile);
        // The edit toggle sits in the action bar's custom view, not in the activity's content.
        View edit = files.getSupportActionBar().getCustomView().findViewById(R.id.btnEdit);
        // the age group's header, then the two files
        edit.performClick();
        // Edit mode on, first file ticked, edit mode off and on again (the cancel), then the
        // second file ticked. The sent list holding one model shows the cancel cleared the first
        // tick.
        shadowOf(list).performItemClick(1);
        edit.performClick();
        edit.performClick();
        shadowOf(list).performItemClick(2);
        files.findViewById(R.id.llTransmit).performClick();
        // Forwarding is seen as the intent for SendToActivity. Its "modelList" extra carries the
        // chosen files.
        Intent sent = harness.awaitStarted(files, SendToActivity.class);
        assertEquals(1, sent.getParcelableArrayListExtra("modelList").size());
    }

    /** The web server gives the manager two customers, the game server their names: both in the contacts, one's profile opens. */
    @Test
    public void theManagersTwoCustomersAreInTheContactsAndOnesProfileOpens() throws Exception {
        // Both customers are in zone 2, the manager's zone. Their character ids 2004 and 2005 are
        // what the web server lists next.
        harness.gameServer.addUser("dora", "dora-pw", "dora-token", 1004, 2004, "Dora", 2);
        harness.gameServer.addUser("erin", "erin-pw", "erin-token", 1005, 2005, "Erin", 2);
        // Ties manager character 2900 to characters 2004 and 2005. The game server supplies their
        // names.
        harness.webServer.setCustomers(2900, 2004L, 2005L);
        Activity enterprise = enterprise(R.id.main_tab_contacts);
        ListView list = (ListView) enterprise.findViewById(R.id.sticky_list);
        // Pumps in 100 ms steps for at most 15 s until both rows arrive. The assertion after it
        // prints the visible texts if the wait ran out.
        for (long end = System.currentTimeMillis() + 15000; list.getCount() < 2 && System.currentTimeMillis() < end; ) {
            harness.pump(100);
        }
        assertTrue(StartHarness.visibleTexts(enterprise).toString(), StartHarness.visibleTexts(enterprise).containsAll(Arrays.asList("Dora", "Erin")));
        // Row order is not fixed. If row 0's model is Erin, she is clicked at 0; otherwise at 1.
        int erin = ((MemberModel) list.getAdapter().getItem(0)).getName().equals("Erin") ? 0 : 1;
        // Waits out the double-tap guard before the row click.
        harness.pump(600);
        shadowOf(list).performItemClick(erin);
        assertTrue(StartHarness.visibleTexts(open(enterprise, MemberDetailActivity.class)).contains("Erin"));
    }

    /** A manager the web server gives no customers: once its answer is kept, the contacts show the empty hint. */
    @Test
    public void aManagerWithoutCustomersSeesTheEmptyContacts() throws Exception {
        Activity enterprise = enterprise(R.id.main_tab_contacts);
        // Waits up to 15 s for the app to store the web server's answer under
        // "custom_relationship". No customers were set, so that answer lists none.
        for (long end = System.currentTimeMillis() + 15000; HawkUtil.getFromJson("custom_relationship", CustomRelationship.class) == null
                && System.currentTimeMillis() < end; ) {
            harness.pump(100);
        }
        assertNotNull(HawkUtil.getFromJson("custom_relationship", CustomRelationship.class));
        // Gives the contacts list time to redraw from the stored answer before it is counted.
        harness.pump(500);
        assertEquals(0, ((ListView) enterprise.findViewById(R.id.sticky_list)).getCount());
        assertTrue(enterprise.findViewById(R.id.empty_hint).isShown());
    }

    /** The signature saved twice: the next open shows the second text. */
    @Test
    public void theSignatureSavedTwiceShowsTheSecond() throws Exception {
        Activity enterprise = enterprise(R.id.main_tab_me);
        for (String sign : new String[]{"A", "B"}) {
            // Each pass opens a fresh signature screen from the Me page.
            SignNameActivity edit = fromMePage(enterprise, R.id.mine_sign_root, SignNameActivity.class);
            ((EditText) edit.findViewById(R.id.edit_sign)).setText(sign);
            edit.findViewById(R.id.btn_save).performClick();
            // Lets the save finish before the next pass reopens the screen.
            harness.pump(300);
        }
        SignNameActivity reopened = fromMePage(enterprise, R.id.mine_sign_root, SignNameActivity.class);
        assertEquals("B", ((EditText) reopened.findViewById(R.id.edit_sign)).getText().toString());
    }

    /** Logs alice in from the launcher's Me tab, chooses the manager's role and taps the tab of the managers' main screen. */
    private Activity enterprise(int tab) throws Exception {
        SelectAccountCharbaseActivity roles = harness.roleList(main, "alice", "alice-pw");
        // The role list is found as the first ListView in the role screen's view tree.
        ListView zones = StartHarness.find(roles.getWindow().getDecorView(), ListView.class);
        // Clicking rows 1 and then 2 of that list is what picks the manager's role.
        shadowOf(zones).performItemClick(1);
        shadowOf(zones).performItemClick(2);
        // Fully qualified because this is the managers' MainActivity, not the launcher's ztas
        // MainActivity imported above.
        Intent started = harness.awaitStarted(roles, com.quadania.tw.activity.MainActivity.class);
        Activity enterprise = Robolectric.buildActivity(com.quadania.tw.activity.MainActivity.class, started).setup().get();
        // Switches the new main screen to the tab the caller asked for; idling lets that tab's
        // page show.
        enterprise.findViewById(tab).performClick();
        StartHarness.idle();
        return enterprise;
    }

    private <T extends Activity> T fromMePage(Activity enterprise, int id, Class<T> cls) throws Exception {
        // The clicked entry must start cls, or open fails.
        enterprise.findViewById(id).performClick();
        return open(enterprise, cls);
    }
}
