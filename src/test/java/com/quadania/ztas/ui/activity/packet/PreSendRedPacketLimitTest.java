/*
 * Builds the red packet activity under Robolectric from an intent with a type, an id and a name,
 * types 50 into the amount field and taps commit. It then walks the view tree of the last dialog
 * shown, gathers the text of every TextView in it, and checks which messages appear and that the
 * activity is still open.
 */
package com.quadania.ztas.ui.activity.packet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.ztas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The red packet page's limits: a silver amount under 100 is refused with a tip, not sent. */
@RunWith(RobolectricTestRunner.class)
public class PreSendRedPacketLimitTest {

    @Test
    public void anAmountUnderTheLeastIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreSendRedPacketActivity.class);
        intent.putExtra(PreSendRedPacketActivity.KEY_TYPE, 1);
        intent.putExtra(PreSendRedPacketActivity.KEY_ID, "2002");
        intent.putExtra(PreSendRedPacketActivity.KEY_NAME, "Bob");
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before findViewById is called.
        PreSendRedPacketActivity send = Robolectric.buildActivity(PreSendRedPacketActivity.class, intent).setup().get();

        ((EditText) send.findViewById(R.id.edt_packet_amount)).setText("50");
        send.findViewById(R.id.tv_commit).performClick();

        // If commit showed no dialog this is null, and the next use of dialog throws, which fails
        // the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // Starting from the decor view reaches the dialog's title, message and buttons alike.
        collect(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("发送该红包至少需要100两银子"));
        // The confirmation prompt must be absent and the activity must not be finishing, so an
        // amount of 50 goes no further than the tip.
        assertFalse(texts.toString(), texts.contains("确认发送红包？"));
        assertFalse(send.isFinishing());
    }

    /**
     * Depth first, parent before children. Any TextView subclass, such as a Button or an EditText,
     * adds its text too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
