/*
 * Opens office screens directly with intents and checks each one on its own. The screens are a
 * square news page, a new document's title check and audio attachment, the attestation hub, the
 * statistics menu, a summary group and the bravo list. Before every test, signedIn stores a login
 * record in SharedHelper so each screen finds a user. Parcelable extras are built by writing
 * fields into a Parcel in the order their CREATOR reads them. Where a screen posts work while
 * loading, the main looper is idled before its views are read.
 */
package com.quadania.tw.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.bravo.BravoActivity;
import com.quadania.tw.activity.company.attestation.AttestProposerActivity;
import com.quadania.tw.activity.company.attestation.AttestRootActivity;
import com.quadania.tw.activity.find.FindDetailActivity;
import com.quadania.tw.activity.salesreport.StatisticsCollectActivity;
import com.quadania.tw.activity.salesreport.StatisticsFormActivity;
import com.quadania.tw.activity.square.NewDocumentActivity;
import com.quadania.tw.activity.square.SquareDetailNoticeActivity;
import com.quadania.tw.activity.square.media.AudioM4aActivity;
import com.quadania.tw.activity.summary.WorkSummarySubGroupActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.helper.SquareDealDBHelper;
import com.quadania.tw.model.BravoDynamicModel;
import com.quadania.tw.model.FindMenuModel;
import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.model.summary.SubSummaryGroupModel;
import com.quadania.zgas.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The office screens as a signed-in user finds them. None of them has a caller in the tree yet
 * (the enterprise main with its square tab, the statistics and summary entries, the company
 * page are missing), so each is opened with the intent its caller would build.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {

    /**
     * Reset in signedIn before each test.
     */
    private Application app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // what the role choice stores after login
        SharedHelper.setLoginInfo(app, "{\"id\":\"2001\",\"name\":\"Alice\"}");
    }

    @Test
    public void squareNewsPageShowsStoredNoticeAndOpensIt() {
        SquareDetailModle notice = new SquareDetailModle();
        notice.setId("sq-1");
        notice.setTitle("Office moves on Monday");
        notice.setThemeType("ANNOUNMNT");
        notice.setCreateDatetime(1700000000000L);
        notice.setTopicId("0" + "menu-news"); // the page's topic id (none: 0) and its menu id
        // Stored before the page is built, so the page finds it when it loads during setup.
        SquareDealDBHelper.insertSquareModel(app, notice);

        Intent intent = new Intent(app, FindDetailActivity.class);
        // menu-news matches the menu id inside the topic id above; c1 and NEWS fill the menu's
        // company id and url fields.
        intent.putExtra("findMenuModel", menu("c1", "menu-news", "NEWS", "News"));
        Activity page = Robolectric.buildActivity(FindDetailActivity.class, intent).setup().get();
        // Runs what the page posted while loading, before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) page.findViewById(R.id.listView);
        // getItemAtPosition returns the adapter's model at row 0, so the title is read from the
        // notice itself.
        assertEquals("Office moves on Monday", ((SquareDetailModle) list.getItemAtPosition(0)).getTitle());
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(SquareDetailNoticeActivity.class.getName(), open.getComponent().getClassName());
        // Checking the started intent alone would not show whether the detail activity is
        // declared; resolving it against the package manager does.
        assertNotNull("in the manifest", app.getPackageManager().resolveActivity(open, 0));

        // Built from the captured intent, so the detail screen sees exactly the extras the list
        // click put in.
        Activity detail = Robolectric.buildActivity(SquareDetailNoticeActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.square_notice), String.valueOf(
                ((android.support.v7.app.AppCompatActivity) detail).getSupportActionBar().getTitle()));
    }

    @Test
    public void newDocumentWithoutTitleIsNotSent() {
        // as the square page's "send" button builds it
        Intent intent = new Intent(app, NewDocumentActivity.class);
        intent.putExtra("from_flag", "NEWS");
        intent.putExtra("companyId", "c1");
        intent.putExtra("menuId", "menu-news");
        Activity doc = Robolectric.buildActivity(NewDocumentActivity.class, intent).setup().get();
        ((TextView) doc.findViewById(R.id.etActivityDetail)).setText("Body without a title");

        // The done action is sent as a bare menu item, with no menu inflated.
        doc.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));

        // The title-hint toast, with the activity still running, shows that the send stopped at
        // the title check.
        assertEquals(app.getString(R.string.input_document_title_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(!doc.isFinishing());
    }

    @Test
    public void audioRecordedOnANewDocumentOffersDeleteMode() throws Exception {
        Intent intent = new Intent(app, NewDocumentActivity.class);
        intent.putExtra("from_flag", "NEWS");
        intent.putExtra("companyId", "c1");
        intent.putExtra("menuId", "menu-news");
        Activity doc = Robolectric.buildActivity(NewDocumentActivity.class, intent).setup().get();

        // the recorder's answer, as AudioM4aActivity gives it
        File clip = new File(app.getCacheDir(), "memo.m4a");
        // An empty file is enough, because only its path is handed back.
        clip.createNewFile();
        Intent record = new Intent(doc, AudioM4aActivity.class);
        // receiveResult needs the intent that was started, and it delivers the result to request
        // code 1031.
        doc.startActivityForResult(record, 1031);
        shadowOf(doc).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("uri", "file://" + clip.getAbsolutePath()).putExtra("name", "memo"));

        ListAdapter grid = ((GridView) doc.findViewById(R.id.img_grid)).getAdapter();
        // After the result the grid holds two items, and the second is the string minus.
        assertEquals(2, grid.getCount());
        assertEquals("minus", grid.getItem(1));
    }

    @Test
    public void attestationHubOpensTheApplicantSection() {
        Intent intent = new Intent(app, AttestRootActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("companyId", "c1");
        Activity root = Robolectric.buildActivity(AttestRootActivity.class, intent).setup().get();
        // The expected title joins the select-enterprise and attest strings.
        assertEquals(app.getString(R.string.attest_select_enterprise) + app.getString(R.string.attest),
                String.valueOf(((android.support.v7.app.AppCompatActivity) root).getSupportActionBar().getTitle()));

        root.findViewById(R.id.btn_proposer).performClick();
        Intent open = shadowOf(root).getNextStartedActivity();
        assertEquals(AttestProposerActivity.class.getName(), open.getComponent().getClassName());
        // setup is the whole check: the applicant screen must be creatable from the hub's intent
        // without throwing.
        Robolectric.buildActivity(AttestProposerActivity.class, open).setup();
    }

    @Test
    public void statisticsMenuOpensTheSummaryByUser() {
        Intent intent = new Intent(app, StatisticsFormActivity.class);
        intent.putExtra("title", "Statistics");
        Activity form = Robolectric.buildActivity(StatisticsFormActivity.class, intent).setup().get();
        ListView list = (ListView) form.findViewById(R.id.listView);
        // Lays out the rows so that getChildAt(0) exists.
        shadowOf(list).populateItems();
        assertEquals(app.getString(R.string.shop_tour),
                ((TextView) list.getChildAt(0).findViewById(R.id.text_header_name)).getText().toString());

        shadowOf(list).performItemClick(2); // "by user" under the shop tour
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(StatisticsCollectActivity.class.getName(), open.getComponent().getClassName());
        // Type 1001 and behaviorType 4 are the extras the form puts on the intent for position 2.
        assertEquals(1001, open.getIntExtra("type", 0));
        assertEquals(4, open.getIntExtra("behaviorType", 0));
    }

    @Test
    public void statisticsSectionHeaderOpensNothing() {
        Intent intent = new Intent(app, StatisticsFormActivity.class);
        intent.putExtra("title", "Statistics");
        Activity form = Robolectric.buildActivity(StatisticsFormActivity.class, intent).setup().get();
        ListView list = (ListView) form.findViewById(R.id.listView);
        shadowOf(list).populateItems();

        shadowOf(list).performItemClick(0); // the "shop tour" header
        // A header click starts nothing, so there is no next started activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void summaryGroupOpensWithItsName() {
        Parcel p = Parcel.obtain();
        p.writeString("Sales team");
        p.setDataPosition(0);
        // The parcel holds only the name string, so the group carries just that name, and the
        // title must show it.
        SubSummaryGroupModel group = SubSummaryGroupModel.CREATOR.createFromParcel(p);
        p.recycle();
        Intent intent = new Intent(app, WorkSummarySubGroupActivity.class);
        intent.putExtra("model", group);
        intent.putExtra("type", "DAY");
        Activity sub = Robolectric.buildActivity(WorkSummarySubGroupActivity.class, intent).setup().get();
        assertEquals("Sales team",
                String.valueOf(((android.support.v7.app.AppCompatActivity) sub).getSupportActionBar().getTitle()));
    }

    @Test
    public void bravoPageListsTheCompanyDynamics() {
        // as the Me page's medal entry builds it
        Intent intent = new Intent(app, BravoActivity.class);
        intent.putExtra("isFromUserDetail", true);
        intent.putExtra("companyId", "c1");
        Activity bravo = Robolectric.buildActivity(BravoActivity.class, intent).setup().get();
        // Lets work posted during setup finish before the broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = new Intent(MyBroadcastIntent.BROADCAST_BRAVO_DYNAMIC_REFLUSH);
        result.putExtra("broad_dynamic_list", "global_dynamic");
        ArrayList<BravoDynamicModel> dynamics = new ArrayList<BravoDynamicModel>();
        dynamics.add(new BravoDynamicModel());
        dynamics.add(new BravoDynamicModel());
        // Two default models are enough for a count of 2; global_dynamic names the list the
        // broadcast fills.
        result.putParcelableArrayListExtra("resultList", dynamics);
        app.sendBroadcast(result);
        // Delivers the broadcast sent on the application before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((ListView) bravo.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * Writes the FindMenuModel fields in the order its CREATOR reads them: company id, menu id,
     * url, two empty strings, name, int 0, two empty strings, ints 1 and 0, and two more empty
     * strings. If the model's field order changes, this must change with it, or every later field
     * shifts and is read wrong.
     */
    private static Parcelable menu(String companyId, String menuId, String url, String name) {
        Parcel p = Parcel.obtain();
        p.writeString(companyId);
        p.writeString(menuId);
        p.writeString(url);
        p.writeString("");
        p.writeString("");
        p.writeString(name);
        p.writeInt(0);
        p.writeString("");
        p.writeString("");
        p.writeInt(1);
        p.writeInt(0);
        p.writeString("");
        p.writeString("");
        // Rewinds to 0 so CREATOR reads from the first field.
        p.setDataPosition(0);
        FindMenuModel model = FindMenuModel.CREATOR.createFromParcel(p);
        // Recycled only after CREATOR has read every field.
        p.recycle();
        return model;
    }
}
