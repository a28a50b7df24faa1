/*
 * Opens the task detail screen as a logged-in user, with only the task id that a chat's task card
 * passes. It checks that the screen's title is the task string and that it stays open.
 */
package com.quadania.tw.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.quadania.tw.account.AccountJobs;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A task opened, logged in, as a chat's task card opens it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TaskJobsTest extends AccountJobs {

    @Test
    public void taskCardOpensTheTaskScreen() throws Exception {
        // what a task card in a private chat builds (the task itself comes from the office server,
        // whose first-commit fetch is empty)
        Intent card = new Intent(harness.app, TaskDetailActivity.class).putExtra("id", "t-7");
        TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, card).setup().get();
        // Pumps so the screen's fetch can answer before the title and finishing state are read; an
        // empty answer must not close the screen.
        harness.pump(300);
        assertEquals(task.getString(R.string.task), task.getSupportActionBar().getTitle().toString());
        assertFalse(task.isFinishing());
    }
}
