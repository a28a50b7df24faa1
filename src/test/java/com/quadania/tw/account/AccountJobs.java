/*
 * Shared base for the account tests: each test starts the harness, launches the launcher's
 * MainActivity, logs alice in from the Me tab and picks her first role, and the harness is stopped
 * afterwards. Subclasses then drive screens as a user would. A click or link makes the app queue
 * an intent, and open or awaitStarted turns that intent into the next live screen. Dialogs are
 * confirmed through the latest shown dialog. Image states are compared by the drawable resource
 * the view was built from.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.common.SchemeEntryActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account jobs, tried as a new user would after logging in as alice from the Me tab and
 * choosing her role; one job a class, as each class runs the whole program in its own JVM.
 */
public abstract class AccountJobs {

    /**
     * One harness per test instance; subclasses reach its app, game server and web server through
     * this field.
     */
    protected final StartHarness harness = new StartHarness();
    protected MainActivity main;

    @Before
    public void setUp() throws Exception {
        harness.start();
        main = (MainActivity) harness.launch().get();
        // roleList logs in and returns the role screen; chooseFirstRole acts on that screen, so it
        // must run after login.
        harness.chooseFirstRole(harness.roleList(main, "alice", "alice-pw"));
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    protected <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        // Takes the intent that harness.awaitStarted reports `from` started for cls, then builds
        // that activity and runs it through create, start and resume.
        return Robolectric.buildActivity(cls, harness.awaitStarted(from, cls)).setup().get();
    }

    /** Taps a row, as a user does, no sooner than the screens' double-tap guard lets a tap through. */
    protected void tap(Activity activity, int id) throws Exception {
        harness.pump(600);
        activity.findViewById(id).performClick();
        // Idling after the click lets the tap's posted work run before the caller inspects the
        // result.
        StartHarness.idle();
    }

    /**
     * A null text leaves the dialog's edit field untouched; otherwise the text goes into R.id.edit
     * before the right-hand button is pressed. The latest dialog must have both views.
     */
    protected static void pressSure(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        }
        dialog.findViewById(R.id.btn_right).performClick();
        StartHarness.idle();
    }

    /** A browser's view intent for the link, resolved by the manifest as the system resolves it. */
    protected Activity follow(String link) throws Exception {
        // BROWSABLE restricts matching to activities a browser is allowed to open, as for a tapped
        // link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = harness.app.getPackageManager().resolveActivity(view, 0);
        assertNotNull(info);
        // Fails unless the manifest sends the link to SchemeEntryActivity.
        assertEquals(SchemeEntryActivity.class.getName(), info.activityInfo.name);
        // The resolved class is set on the intent so the built activity receives an intent for its
        // own component.
        view.setClassName(harness.app, info.activityInfo.name);
        return Robolectric.buildActivity(SchemeEntryActivity.class, view).setup().get();
    }

    protected static int background(Activity activity, int id) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // callers compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
    }
}
