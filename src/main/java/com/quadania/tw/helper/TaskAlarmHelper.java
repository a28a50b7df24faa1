/*
 * Schedules reminder alarms with AlarmManager that start TaskAlarmService, and keeps the alarm
 * records in TaskAlarmDBHelper. One-shot reminders share a single pending intent, so setNextAlarm
 * reloads a record from the database and arms just that one. Sign-in and sign-out reminders
 * instead repeat weekly under their own request code. setTaskAlarm, setActivityAlarm and
 * setSignAlarm do not touch AlarmManager directly but hand the model to TaskAlarmService with the
 * update action.
 */
package com.quadania.tw.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadania.tw.db.TaskAlarmDBHelper;
import com.quadania.tw.model.AlarmInfoModel;
import com.quadania.tw.model.TaskModel;
import com.quadania.tw.service.TaskAlarmService;

/**
 * 任务闹钟提醒Helper类
 */
public class TaskAlarmHelper {


    /**
     * Remind type values compared against AlarmInfoModel.getRemindType; WORK_ON and WORK_OFF
     * select the weekly repeating path.
     */
    public static final String TASK = "TASK";
    public static final String MEMO = "MEMO";
    public static final String ACTIVITY = "ACTIVITY";
    public static final String ATTENDANCE = "ATTENDANCE";
    public static final String WORK_ON = "WORK_ON";
    public static final String WORK_OFF = "WORK_OFF";


    public static void initAlarmData(Context context) {
    }



    /**
     * 设置自己的提醒
     */
    public static void setAlarm(Context context, AlarmInfoModel alarmModel) {
        if (alarmModel != null) {
            // getRemindType must be non-null here, since equals is called on it.
            if (alarmModel.getRemindType().equals(WORK_ON) || alarmModel.getRemindType().equals(WORK_OFF)) {
                setRepeatAlarm(context, alarmModel);
                return;
            }
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, TaskAlarmService.class);
            intent.setAction("action.pushed.task.alarm");
            intent.putExtra("alarm_time", alarmModel.getRemindTime());

            // Request code 0 with FLAG_CANCEL_CURRENT means a new one-shot alarm cancels any
            // earlier pending intent with the same action and service, so only one such alarm is
            // armed at a time.
            PendingIntent pendIntent = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmModel.getRemindTime(), pendIntent);
        }
    }

    //签到签退提醒按每周重复
    public static void setRepeatAlarm(Context context, AlarmInfoModel alarmModel) {
        if (alarmModel != null) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, TaskAlarmService.class);
            if (alarmModel.getRemindType().equals(WORK_ON)) {
                intent.setAction("action.pushed.sign.in.alarm");
            } else {
                intent.setAction("action.pushed.sign.out.alarm");
            }
            intent.putExtra("alarm_time", alarmModel.getRemindTime());
            // The business time, narrowed to int, is the request code, so repeating alarms with
            // different business times get separate pending intents, while one with the same value
            // replaces the earlier one.
            PendingIntent pendIntent = PendingIntent.getService(context.getApplicationContext(), (int) alarmModel.getBusinessTime(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // A start time already past is moved one week ahead, since 7 * 24 * 60 * 60 * 1000 =
            // 604800000 ms; a Monday reminder set an hour ago therefore first fires next Monday at
            // that time. Only one week is added, so a time more than a week old stays in the past.
            if (alarmModel.getRemindTime() <= System.currentTimeMillis()) {
                alarmModel.setRemindTime(alarmModel.getRemindTime() + 7 * 24 * 60 * 60 * 1000L);
            }
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmModel.getRemindTime(), 7 * 24 * 60 * 60 * 1000L, pendIntent);
        }
    }

    /**
     * 删除任务的提醒记录
     */
    public static void cancelTask(Context context, AlarmInfoModel alarmModel) {
        // Only the stored record is deleted; no AlarmManager alarm is cancelled here.
        if (alarmModel != null && alarmModel.getUuid() != null) {
            TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(context);
            taskAlarmDBHelper.openDatabase();
            taskAlarmDBHelper.delete(alarmModel.getUuid());
            taskAlarmDBHelper.closeDatabase();
        }
    }

    public static void cancelTaskById(Context context, String id) {
        if (!TextUtils.isEmpty(id)) {
            TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(context);
            taskAlarmDBHelper.openDatabase();
            taskAlarmDBHelper.delete(id);
            taskAlarmDBHelper.closeDatabase();
        }
    }

    /**
     * 稍后提醒
     */
    public static void alarmLater(Context context, AlarmInfoModel alarmModel) {
        if (alarmModel != null && alarmModel.getUuid() != null) {
            // Snoozes by 10 minutes from now (600000 ms), stores that time, then lets setNextAlarm
            // re-arm the alarm from the database.
            alarmModel.setRemindTime(System.currentTimeMillis() + 10 * 60 * 1000);
            TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(context);
            taskAlarmDBHelper.openDatabase();
            taskAlarmDBHelper.insertOrUpdate(alarmModel);
            taskAlarmDBHelper.closeDatabase();
            setNextAlarm(context);
        }
    }

    public static void setNextAlarm(Context context) {
        if (context != null) {
            TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(context);
            taskAlarmDBHelper.openDatabase();
            // The record chosen by getTaskByOrderTime is armed through setAlarm, which also routes
            // WORK_ON and WORK_OFF records to the weekly path.
            AlarmInfoModel taskAlarmModel = taskAlarmDBHelper.getTaskByOrderTime();
            taskAlarmDBHelper.closeDatabase();
            if (taskAlarmModel != null) {
                setAlarm(context, taskAlarmModel);
            }
        }
    }

    public static void setTaskAlarm(Context context, TaskModel mTaskModel) {
        if (mTaskModel != null && !TextUtils.isEmpty(mTaskModel.getRemindTime())) {
            AlarmInfoModel model = new AlarmInfoModel();
            // Both uuid and business key are the task id, so cancelTaskById with the task id
            // targets the same record that cancelTask would.
            model.setUuid(mTaskModel.getId());
            model.setBusinessKey(mTaskModel.getId());
            model.setTitle(mTaskModel.getTitle());
            model.setBusinessTime(mTaskModel.getEndTimeStamp());
            // The task's remind time is a string parsed as a decimal long; a non-numeric value
            // throws NumberFormatException.
            model.setRemindTime(new Long(mTaskModel.getRemindTime()));
            model.setRemindType(TASK);
            Intent intent = new Intent(context, TaskAlarmService.class);
            intent.putExtra("extras_alarm_item", model);
            intent.setAction("action.task.alarm.update");
            context.startService(intent);
        }
    }


    public static void setActivityAlarm(Context context, AlarmInfoModel model) {
        if (model != null) {
            Intent intent = new Intent(context, TaskAlarmService.class);
            intent.putExtra("extras_alarm_item", model);
            intent.setAction("action.task.alarm.update");
            context.startService(intent);
        }

    }

    public static void setSignAlarm(Context context, AlarmInfoModel model) {
        if (model != null) {
            Intent intent = new Intent(context, TaskAlarmService.class);
            intent.putExtra("extras_alarm_item", model);
            intent.setAction("action.task.alarm.update");
            context.startService(intent);
        }

    }


}
