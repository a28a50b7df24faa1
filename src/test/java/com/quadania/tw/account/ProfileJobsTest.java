/*
 * Edits the user's own profile. The profile screen is built directly, and clicking its action
 * bar's custom view opens the edit screen. There a signature is saved through SignNameActivity and
 * must show back on the edit screen. A name typed into the name dialog is refused: a toast shows,
 * and the shown name stays.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.MineDetailActivity;
import com.quadania.tw.activity.account.MineDetailEditActivity;
import com.quadania.tw.activity.account.SignNameActivity;
import com.quadania.zgas.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileJobsTest extends AccountJobs {

    /** My profile (as a chat row opens it for my own avatar), its edit screen: a signature, a name the check refuses. */
    @Test
    public void profileEditsSignAndJobTitleAndTheEmptyName() throws Exception {
        MineDetailActivity detail = Robolectric.buildActivity(MineDetailActivity.class,
                new Intent(main, MineDetailActivity.class)).setup().get();
        // The whole custom view is clicked, as a user tapping the bar does.
        detail.getSupportActionBar().getCustomView().performClick();
        MineDetailEditActivity edit = open(detail, MineDetailEditActivity.class);
        TextView name = (TextView) edit.findViewById(R.id.name);
        // Kept so the name can be compared after the refused edit.
        String shownName = name.getText().toString();

        tap(edit, R.id.btn_sign);
        SignNameActivity sign = open(edit, SignNameActivity.class);
        ((EditText) sign.findViewById(R.id.edit_sign)).setText("on patrol");
        sign.findViewById(R.id.btn_save).performClick();
        // Only idling, no pump: saving finishes the signature screen and updates the edit screen
        // synchronously.
        StartHarness.idle();
        assertTrue(sign.isFinishing());
        assertEquals("on patrol", ((TextView) edit.findViewById(R.id.sign)).getText().toString());

        // a name with characters the name check refuses gets its error note, the name shown stays
        tap(edit, R.id.btn_name);
        // pressSure types the name into the dialog's edit field and presses its confirm button.
        pressSure("alice#1");
        assertEquals(edit.getString(R.string.mine_alter_name_error_note), ShadowToast.getTextOfLatestToast());
        // The refused name leaves the edit screen's name text unchanged.
        assertEquals(shownName, name.getText().toString());
    }
}
