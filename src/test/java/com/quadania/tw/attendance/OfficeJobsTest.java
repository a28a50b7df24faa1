/*
 * Drives the office screens under Robolectric by building each activity with the extras a caller
 * would pass, then checking titles, texts on screen, list rows and the intents the screens start.
 * The alarm tests call TaskAlarmHelper.setTaskAlarm and then pick the TaskAlarmService command off
 * the app's started-service queue with nextAlarmCommand. runService runs that command, so the
 * alarm it schedules can be peeked and fired. The report and alarm tests go through database
 * singletons, opened before each use and closed after. Small helpers build map places and read
 * text from views, recursing through view groups.
 */
package com.quadania.tw.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadania.start.StartHarness;
import com.quadania.tw.activity.task.AlarmPopActivity;
import com.quadania.tw.attendance.terminal.AddTerminalContactActivity;
import com.quadania.tw.db.ReportLocalDBHelper;
import com.quadania.tw.db.TaskAlarmDBHelper;
import com.quadania.tw.helper.TaskAlarmHelper;
import com.quadania.tw.model.AlarmInfoModel;
import com.quadania.tw.model.TaskModel;
import com.quadania.tw.model.attendance.AttendanceUploadModel;
import com.quadania.tw.model.attendance.TerminalReportLocalModel;
import com.quadania.tw.service.TaskAlarmService;
import com.quadania.tw.model.MapPoiModel;
import com.quadania.tw.signin.SignAddressSearchActivity;
import com.quadania.tw.signin.SignDetailActivity;
import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The office screens of attendance, field sign-in, stores, reports and task alarms, opened as the
 * code opens them. Most have no launcher in the tree (the attendance and report main screens are
 * missing): those are started with the extras their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {

    /**
     * Every intent and system service below comes from this application, so started activities and
     * services are read back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myAttendanceListOffersARetryWhenNothingIsHeld() {
        // the list never reads AttendanceDbHelper, and its server fetch is empty in the first commit
        AttendanceDetailActivity mine = Robolectric.buildActivity(AttendanceDetailActivity.class,
                new Intent(app, AttendanceDetailActivity.class).putExtra("busType", 1)).setup().get();
        // The title is read from the support action bar, so the screen must set one up; with
        // busType 1 it must read attendance_list.
        assertEquals(app.getString(R.string.attendance_list), mine.getSupportActionBar().getTitle().toString());
        // The retry prompt must be among the texts on screen right after setup, as the list has
        // nothing to show.
        assertTrue(StartHarness.visibleTexts(mine).contains(app.getString(R.string.net_error_retry)));
    }

    /** A batch of sign-ins the database could not take (it was not opened): the caller is told, not left to think them kept. */
    @Test
    public void aBatchOfSignInsNotKeptFailsToTheCaller() {
        ArrayList<AttendanceUploadModel> batch = new ArrayList<AttendanceUploadModel>();
        batch.add(new AttendanceUploadModel());
        // One default model is enough to reach the insert, and any RuntimeException subtype
        // satisfies assertThrows.
        assertThrows(RuntimeException.class, () -> AttendanceDbHelper.getInstance(app).insertList(batch, app));
    }

    @Test
    public void departmentAttendanceOpensTheSubordinateListForTheDay() {
        Intent open = new Intent(app, DepAttendanceCollectActivity.class).putExtra("dep_name", "Sales");
        DepAttendanceCollectActivity collect = Robolectric.buildActivity(DepAttendanceCollectActivity.class, open).setup().get();
        assertEquals("Sales", collect.getTitle().toString());
        // The expected header is computed from the clock by the same DateUtils method, so it
        // tracks the current month rather than a fixed date.
        assertEquals(DateUtils.getYearAndMonthFromLong(System.currentTimeMillis()), text(collect, R.id.calendar_title_tv));

        collect.findViewById(R.id.see_detail_ll).performClick();
        // The click is recorded on the shadow instead of launching anything;
        // getNextStartedActivity pops that intent.
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(DepAttendanceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Replaying the recorded intent gives the detail screen exactly the extras the summary
        // passed, including the business_time checked below.
        DepAttendanceDetailActivity list = Robolectric.buildActivity(DepAttendanceDetailActivity.class, detail).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.dep_ll).getVisibility());
        assertEquals(detail.getStringExtra("business_time"), text(list, R.id.year_month_tv));
    }

    @Test
    public void taskAlarmFiresThroughTheServiceAndPopsUp() throws Exception {
        // One hour ahead (now + 3,600,000 ms), so the reminder is in the future and is scheduled,
        // unlike the past one in the next test.
        long remind = System.currentTimeMillis() + 60 * 60 * 1000L;
        // remindTime is quoted and endTimeStamp is a bare number one second after it.
        TaskModel task = new Gson().fromJson("{\"id\":\"t-7\",\"title\":\"Count the north store\",\"remindTime\":\""
                + remind + "\",\"endTimeStamp\":" + (remind + 1000) + "}", TaskModel.class);
        TaskAlarmHelper.setTaskAlarm(app, task);
        // Running the queued command is what schedules the AlarmManager alarm checked below.
        TaskAlarmService service = runService(nextAlarmCommand());

        // the alarm the service set, fired when its time comes
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger equals remindTime exactly, so no offset is added to the reminder.
        assertEquals(remind, alarm.getTriggerAtMs());
        // Firing sends the alarm's pending intent, which must arrive as a further TaskAlarmService
        // command; running it starts the popup.
        alarms.fireAlarm(alarm);
        runService(nextAlarmCommand());

        Intent pop = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmPopActivity.class.getName(), pop.getComponent().getClassName());
        // The due alarms travel as a parcelable list under extra_alarm_item, and the first one
        // carries the task's title.
        ArrayList<AlarmInfoModel> due = pop.getParcelableArrayListExtra("extra_alarm_item");
        assertEquals("Count the north store", due.get(0).getTitle());
    }

    @Test
    public void taskAlarmAlreadyPastIsNotSet() {
        // One minute (60,000 ms) before now, so the reminder has already passed when it is set.
        long past = System.currentTimeMillis() - 60 * 1000L;
        TaskModel task = new Gson().fromJson("{\"id\":\"t-8\",\"title\":\"Late\",\"remindTime\":\"" + past + "\"}", TaskModel.class);
        TaskAlarmHelper.setTaskAlarm(app, task);
        TaskAlarmService service = runService(nextAlarmCommand());

        // A past reminder must leave neither a scheduled alarm nor a stored row under t-8.
        assertNull(shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        TaskAlarmDBHelper db = TaskAlarmDBHelper.getInstance(app);
        // The singleton must be opened before the lookup and closed after, as in the report test.
        db.openDatabase();
        assertNull(db.getTaskAlertInfoById("t-8"));
        db.closeDatabase();
    }

    @Test
    public void unsentPromoterReportIsListedFirst() {
        // what the report screen keeps while the office server is out of reach
        TerminalReportLocalModel report = new TerminalReportLocalModel();
        report.setClientId("c-1");
        report.setTerminalId("store-1");
        report.setTerminalName("North store");
        report.setTypeCode("SALES_MEMBER");
        // locationName inside dataJson, not terminalName, is what the row must show as its name
        // (checked below).
        report.setDataJson("[{\"clientId\":\"c-1\",\"businessDate\":\"2026-12-14 09:30:00\",\"locationName\":\"North store gate\"}]");
        ReportLocalDBHelper db = ReportLocalDBHelper.getInstance(app);
        db.openDatabase();
        // The report is written before the screen is built, so setup loads it into the list.
        db.toUpdate(report);
        db.closeDatabase();

        PromotersReportListActivity list = Robolectric.buildActivity(PromotersReportListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.sticky_list);
        // Asking the adapter for view 0 inflates the first row directly, without waiting for the
        // ListView to lay out.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("North store gate", ((TextView) first.findViewById(R.id.report_name_tv)).getText().toString());
        // A visible state label on the row marks the report as not yet sent.
        assertEquals(View.VISIBLE, first.findViewById(R.id.report_state_tv).getVisibility());
    }

    @Test
    public void signInListOpensAsTheTerminalStatisticsOpenIt() {
        // the intent StatisticsTerminalActivity builds for one person's store visits
        Intent open = new Intent(app, SignDetailActivity.class).putExtra("type", 10000)
                .putExtra("title", "Alice").putExtra("terminalId", "store-1");
        SignDetailActivity signs = Robolectric.buildActivity(SignDetailActivity.class, open).setup().get();
        assertEquals("Alice", signs.getTitle().toString());
        View hint = signs.findViewById(R.id.empty_hint);
        // visibleText walks child views, so the hint matches whether it is a single TextView or a
        // group holding one.
        assertTrue(visibleText(hint).contains(app.getString(R.string.no_data_shop_tour)));
    }

    @Test
    public void signInAddressIsFoundAmongTheNearbyPlaces() {
        // the nearby places the sign-in screen hands over (its own first-commit body is empty)
        ArrayList<MapPoiModel> places = new ArrayList<MapPoiModel>();
        places.add(place("North store", "12 Harbour Road"));
        places.add(place("South depot", "3 Mill Lane"));
        // The two places are handed in under the extras key, the way the sign-in screen passes
        // them.
        Intent open = new Intent(app, SignAddressSearchActivity.class).putParcelableArrayListExtra("extras", places);
        SignAddressSearchActivity search = Robolectric.buildActivity(SignAddressSearchActivity.class, open).setup().get();

        EditText keyword = (EditText) search.findViewById(R.id.etSearch);
        keyword.setText("Mill");
        // Firing the search action on the field runs the filter, as the keyboard's search key
        // would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView rows = (ListView) search.findViewById(R.id.listView);
        // Only "3 Mill Lane" contains "Mill", so one of the two places is left. The match is on
        // the address, while the row shows the title "South depot".
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("South depot", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Tapping the filtered row sets the result and finishes the screen, both checked below.
        shadowOf(rows).performItemClick(0);
        assertTrue(search.isFinishing());
        // the tapped place goes back to the screen that asked for it
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(search).getResultCode());
        MapPoiModel chosen = shadowOf(search).getResultIntent().getParcelableExtra("data");
        assertEquals("South depot", chosen.getLocationTitle());
    }

    @Test
    public void storeContactWithoutANameIsRefused() {
        ActivityController<AddTerminalContactActivity> c = Robolectric.buildActivity(AddTerminalContactActivity.class,
                new Intent(app, AddTerminalContactActivity.class).putExtra("id", "store-1")).setup();
        // Done is pressed with the name field still empty.
        c.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // The toast is posted to the main looper, so it only shows once the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.input_empty_name_hint), ShadowToast.getTextOfLatestToast());
        // A refused contact keeps the screen open.
        assertTrue(!c.get().isFinishing());
    }

    /** The next command for TaskAlarmService (the start also starts the chat service). */
    private Intent nextAlarmCommand() {
        Intent next;
        // Each intent is popped off the queue, so other services such as the chat service are
        // dropped, and a later call only sees newer starts. The method returns null once the queue
        // is drained, and runService turns that into a failure.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (TaskAlarmService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private TaskAlarmService runService(Intent command) {
        assertNotNull("no service started", command);
        // startCommand(0, 1) runs onStartCommand synchronously with flags 0 and start id 1.
        return Robolectric.buildService(TaskAlarmService.class, command).create().startCommand(0, 1).get();
    }

    private static MapPoiModel place(String title, String address) {
        // The title is what rows show and what is handed back; the address (locationName) is what
        // the search matches.
        MapPoiModel m = new MapPoiModel();
        m.setLocationTitle(title);
        m.setLocationName(address);
        return m;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String visibleText(View v) {
        // A TextView gives its own text. A group joins each child's text with a newline, and any
        // other view adds nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(visibleText(g.getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }
}
