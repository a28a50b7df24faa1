/*
 * Drives a logged-in user from the profile screen through its edit screen to the QR card. It then
 * checks that the card shows the current model's name and a rendered code image. Each screen is
 * opened with AccountJobs' open helper from the screen before it, so the steps only work in this
 * order.
 */
package com.quadania.tw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.MineDetailActivity;
import com.quadania.tw.activity.account.MineDetailEditActivity;
import com.quadania.tw.activity.account.MineQrCodeActivity;
import com.quadania.tw.MyApplication;
import com.quadania.zgas.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * LazyLoad.ON makes Robolectric create the application only when a test first asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QrCardJobsTest extends AccountJobs {

    /** Profile, edit, my QR card. */
    @Test
    public void myQrCardShowsMyNameAndACode() throws Exception {
        // The profile screen is built directly from main. Clicking its action bar's custom view is
        // what starts the edit screen opened next.
        MineDetailActivity detail = Robolectric.buildActivity(MineDetailActivity.class,
                new Intent(main, MineDetailActivity.class)).setup().get();
        detail.getSupportActionBar().getCustomView().performClick();
        MineDetailEditActivity edit = open(detail, MineDetailEditActivity.class);
        tap(edit, R.id.btn_qrcode);
        MineQrCodeActivity card = open(edit, MineQrCodeActivity.class);
        StartHarness.idle();
        // the card shows the signed-in model's name (the role choice stores only the id) and a code made from the id
        String name = MyApplication.getAppInstance().getMineModel(harness.app).getName();
        // A null model name is expected to show as empty text.
        assertEquals(name == null ? "" : name, ((TextView) card.findViewById(R.id.mine_name)).getText().toString());
        ImageView qr = (ImageView) card.findViewById(R.id.qr_img);
        // Only that a non-empty bitmap was set is checked; the code's content is not decoded.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }
}
