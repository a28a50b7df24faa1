/*
 * Shows alarm pop-ups for task and sign-in/sign-out reminders and keeps a task alarm database in
 * step with the next scheduled alarm. Commands are routed by action, compared case-insensitively.
 * An update action stores or drops one alarm record. A fired task alarm loads every task due at
 * that time, shows them and schedules the following alarm. The two sign actions only open the
 * pop-up with a WORK_ON or WORK_OFF type. Every database use gets the shared helper instance,
 * opens it, does its work and closes it again.
 */
package com.quadania.tw.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quadania.tw.activity.task.AlarmPopActivity;
import com.quadania.tw.db.TaskAlarmDBHelper;
import com.quadania.tw.helper.TaskAlarmHelper;
import com.quadania.tw.model.AlarmInfoModel;

import java.util.ArrayList;

/**
 * 任务提醒服务
 */
public class TaskAlarmService extends Service {

	public final static String ACTION_PUSHED_TASK_ALARM = "action.pushed.task.alarm";
	public final static String ACTION_UPDATE_ALARM = "action.task.alarm.update";
	public final static String ACTION_PUSHED_SIGN_IN_ALARM = "action.pushed.sign.in.alarm";
	public final static String ACTION_PUSHED_SIGN_OUT_ALARM = "action.pushed.sign.out.alarm";
	public final static String EXTRAS_ALARM_ITEM = "extras_alarm_item";
	
	public static final String ACTION_RESTART_SERVICE = "action_restart_service";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Early exits return the superclass's value, while every command that reaches the action
		// checks ends with the explicit return of 1 below.
		if(intent == null){
			return super.onStartCommand(intent, flags, startId);
		}
		final String action = intent.getAction();
		if(action == null){
			return super.onStartCommand(intent, flags, startId);
		}
		if(action.equalsIgnoreCase(ACTION_UPDATE_ALARM)){
			
			AlarmInfoModel taskAlertModel = intent.getParcelableExtra(EXTRAS_ALARM_ITEM);
			updateAlarm(taskAlertModel,this);
			
		}else if(action.equalsIgnoreCase(ACTION_PUSHED_TASK_ALARM)){
			ArrayList<AlarmInfoModel> alarmList = new ArrayList<AlarmInfoModel>();
			// A missing "alarm_time" extra gives 0. The pop-up then stays hidden even if rows were
			// found, since it needs both a non-empty list and a positive time.
			long alarmTime = intent.getLongExtra("alarm_time", 0);
			try {
				TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(this);
				taskAlarmDBHelper.openDatabase();
				alarmList = taskAlarmDBHelper.getTasksByAlarmTime(alarmTime);
				taskAlarmDBHelper.closeDatabase();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(alarmList.size()>0 && alarmTime>0){
				Intent turnIntent = new Intent(this,AlarmPopActivity.class);
				turnIntent.putParcelableArrayListExtra("extra_alarm_item",alarmList);
				turnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(turnIntent);
			}
			// Runs whatever the lookup found, so the alarm chain always moves on past the time
			// that just fired.
			TaskAlarmHelper.setNextAlarm(this);
		}else if(action.equalsIgnoreCase(ACTION_PUSHED_SIGN_IN_ALARM)){
			Intent turnIntent = new Intent(this,AlarmPopActivity.class);
			turnIntent.putExtra("alarm_type", "WORK_ON");
			turnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(turnIntent);
		}else if(action.equalsIgnoreCase(ACTION_PUSHED_SIGN_OUT_ALARM)){
			Intent turnIntent = new Intent(this,AlarmPopActivity.class);
			turnIntent.putExtra("alarm_type", "WORK_OFF");
			turnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(turnIntent);
		}
		
		return 1;
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    /**
    * 更新闹钟提醒
    */
   public void updateAlarm(AlarmInfoModel alarmModel,Context context){
		if(context == null || alarmModel == null){
			return;
		}
		
		// Expired records are purged on every update, before this alarm's own time is judged.
		TaskAlarmService.this.deleteTaskExpireTime(context);
		
		// A remind time later than now is stored and rescheduled; a time at or before now only
		// removes the record by its uuid. Example: a time one minute ahead is inserted, and one a
		// minute ago is deleted.
		if(alarmModel.getRemindTime() > System.currentTimeMillis()){
			TaskAlarmService.this.insertAndSetAlarm(alarmModel, context);
		}else{
			TaskAlarmService.this.deleteTaskAlarm(alarmModel,context);
		}
   }
	
	/**
	 * 插入和设置任务提醒
	 */
	public void insertAndSetAlarm(AlarmInfoModel alarmModel,Context context){
		if(context == null || alarmModel == null){
			return;
		}
		
		try {
			TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(context);
			taskAlarmDBHelper.openDatabase();
			taskAlarmDBHelper.insertOrUpdate(alarmModel);
			AlarmInfoModel newModel = taskAlarmDBHelper.getTaskByOrderTime();//如果插入结束时间比离当前时间最近的闹钟时间更晚,则获取到还是离当前时间最近的那个闹钟提醒
			taskAlarmDBHelper.closeDatabase();
			// No alarm is set when no earliest record comes back. Every exception in this block is
			// only printed.
			if(newModel != null){
				TaskAlarmHelper.setAlarm(context, newModel);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除任务闹钟提醒
	 */
	public void deleteTaskAlarm(AlarmInfoModel alarmModel,Context context){
		if(context == null || alarmModel == null){
			return;
		}
		
		// Unlike insertAndSetAlarm, this method and deleteTaskExpireTime catch nothing, so
		// database exceptions reach the caller.
		TaskAlarmDBHelper taskAlarmDBHelper =  TaskAlarmDBHelper.getInstance(context);
		taskAlarmDBHelper.openDatabase();
		taskAlarmDBHelper.delete(alarmModel.getUuid());
		taskAlarmDBHelper.closeDatabase();
	}
	
	/**
	 * 删除过期任务闹钟提醒
	 */
	public void deleteTaskExpireTime(Context context){
		if(context == null){
			return;
		}
		
		TaskAlarmDBHelper taskAlarmDBHelper =  TaskAlarmDBHelper.getInstance(context);
		taskAlarmDBHelper.openDatabase();
		taskAlarmDBHelper.deleteTaskExpireTime();
		taskAlarmDBHelper.closeDatabase();
	}
		
	BroadcastReceiver RestartReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_RESTART_SERVICE)){
				
			}
		}
	};
	
}
