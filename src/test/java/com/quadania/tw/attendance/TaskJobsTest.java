package com.quadania.tw.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quadania.start.StartHarness;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A task opened, logged in, as a chat's task card opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TaskJobsTest {

    private final StartHarness harness = new StartHarness();

    @Before
    public void setUp() throws Exception {
        harness.start();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    @Test
    public void taskCardOpensTheTaskScreen() throws Exception {
        MainActivity main = (MainActivity) harness.launch().get();
        LoginActivity login = harness.loginFromMeTab(main);
        login.onLoginPageUrl(harness.signInPage("alice", "alice-pw"));
        Intent select = harness.awaitStarted(login, SelectAccountCharbaseActivity.class);
        Activity roles = Robolectric.buildActivity(SelectAccountCharbaseActivity.class, select).setup().get();
        ListView zones = findList(roles.getWindow().getDecorView());
        shadowOf(zones).performItemClick(0);
        shadowOf(zones).performItemClick(1);
        harness.awaitStarted(roles, MainActivity.class);

        // what a task card in a private chat builds (the task itself comes from the office server,
        // whose first-commit fetch is empty)
        Intent card = new Intent(harness.app, TaskDetailActivity.class).putExtra("id", "t-7");
        TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, card).setup().get();
        harness.pump(300);
        assertEquals(task.getString(R.string.task), task.getSupportActionBar().getTitle().toString());
        assertFalse(task.isFinishing());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
