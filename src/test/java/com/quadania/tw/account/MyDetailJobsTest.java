package com.quadania.tw.account;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadania.start.StartHarness;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.MyDetailActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyDetailJobsTest extends AccountJobs {

    /** The Me tab's role row, once a role is chosen: my detail under its title bar. */
    @Test
    public void theRoleRowOpensMyDetail() throws Exception {
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        player.findViewById(R.id.main_tab_me).performClick();
        StartHarness.idle();
        View row = player.findViewById(R.id.mRlMineInfo);
        assertTrue(row.isShown());
        row.performClick();
        MyDetailActivity detail = open(player, MyDetailActivity.class);
        harness.pump(300);

        List<String> texts = StartHarness.visibleTexts(detail);
        System.out.println("my detail: " + texts);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.member_detail)));
    }
}
