/*
 * Builds the pop-up screen from an intent carrying one alarm in extra_alarm_item. It checks that
 * the title is the task-alarm string and the content is the alarm's title, then taps close and
 * expects the screen to finish.
 */
package com.quadania.tw.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quadania.tw.model.AlarmInfoModel;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlarmPopActivityTest {

    @Test
    public void dueTaskAlarmShowsTheTaskAndCloses() {
        // the intent TaskAlarmService builds when a task's alarm time comes
        AlarmInfoModel alarm = new AlarmInfoModel();
        alarm.setUuid("t-1");
        alarm.setTitle("Visit the north store");
        // Set to the current time, as for an alarm that has just come due.
        alarm.setRemindTime(System.currentTimeMillis());
        ArrayList<AlarmInfoModel> due = new ArrayList<AlarmInfoModel>();
        due.add(alarm);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmPopActivity.class);
        // The list extra requires AlarmInfoModel to be Parcelable; the key must match the one the
        // activity reads.
        intent.putParcelableArrayListExtra("extra_alarm_item", due);

        AlarmPopActivity pop = Robolectric.buildActivity(AlarmPopActivity.class, intent).setup().get();
        assertEquals(pop.getString(R.string.alarm_task_title), ((TextView) pop.findViewById(R.id.alarm_title_tv)).getText().toString());
        assertEquals("Visit the north store", ((TextView) pop.findViewById(R.id.alarm_content_tv)).getText().toString());

        pop.findViewById(R.id.alarm_close_btn).performClick();
        // Closing only has to start finishing the activity; it is not driven to its destroyed
        // state.
        assertTrue(pop.isFinishing());
    }
}
