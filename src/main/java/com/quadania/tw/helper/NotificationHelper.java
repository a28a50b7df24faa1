/*
 * Builds and posts this app's single status-bar notification for incoming messages, or only plays
 * sound and vibration when message alerts are silenced. Each send variant first loads any unloaded
 * silence flags from SharedHelper, then either calls voiceAndVibrate or builds a notification. In
 * the second case the text comes from getStringBuilder and getTickerString, the sound and
 * vibration from setBuilderMode, and the tap target from the normal or task-stack PendingIntent
 * builders. It then updates the launcher badge with the unread count from MessageDBHelper. The
 * static flags and lastNotifyTime are shared by every call, and clear() resets the flags so the
 * next send reloads them.
 */
package com.quadania.tw.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yixia.R;
import com.quadania.component.at.AtStringBuilder;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.component.emoji.EmojiManager;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.tw.activity.chat.FlowMessageActivity;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.activity.chat.VerifyMessageActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.tw.openapp.OpenAppActivity2;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.utils.ActivityUtils;
import com.quadania.tw.utils.AppShortCutUtil;
import com.quadania.tw.utils.LogUtils;
import com.quadania.ztas.data.model.zs.MsgNotifySettings;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.ui.activity.common.MessageBoxActivity;
import com.quadania.ztas.ui.activity.msg.MassMessageActivity;
import com.quadania.ztas.ui.activity.team.InviteJoinTeamActivity;

import java.util.Random;

public class NotificationHelper {
	/**
	 * Every post and clear() uses this one ID, so a new notification replaces the one already
	 * shown instead of adding a second.
	 */
	private static final int NOTIFICATION_ID = 520114;
	/**
	 * The TYPE_ values choose the activity the PendingIntent builders open and the ticker format,
	 * and they form the prefix of getTypeId.
	 */
	public static final int TYPE_PRIVATE = 0;
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_TASK = 2;
	public static final int TYPE_INVITE = 3;//邀请好友
	public static final int TYPE_MASS = 4;
	public static final int TYPE_TASK_MSG = 5;
	public static final int TYPE_FLOW = 6;//任务流程
	public static final int TYPE_VERIFY = 7;//验证加入
	public static final int TYPE_OPEN_APP = 8;
	public static final int TYPE_INVITE_JOIN_TEAM = 9;
	public static final int TYPE_CONFIRM_MSG = 10;
	public static final int TYPE_OFFLINE = 11;
	
	/**
	 * The value -1 means "not loaded yet": the send paths read a flag from SharedHelper only while
	 * it is -1, and clear() sets the flags back to -1.
	 */
	public static int msgWebAcceptFlag = -1;
	public static int msgAcceptFlag = -1;
	public static int msgDetailFlag = -1;
	public static int msgVoiceFlag = -1;
	public static int msgVibrateFlag = -1;
	/**
	 * Holds getTypeId of the last posted notification, for example "0-42".
	 */
	public static String lastNotifId;
	public static MsgNotifySettings msgNotifySettings; //消息通知详细设置

	/**
	 * Starts at 0, so the first isFastDoubleNotify call sees a very large gap and returns false.
	 */
	private static long lastNotifyTime;
	
	/**
	 * Carries the same four values as the String-id send overload, so a caller can pass one
	 * object.
	 */
	public static class NotiDataModel {
		public int type;
		public String id;
		public String title;
		public String content;
	}
	
	/**
	 * 当是后台推送，没有提示，但是根据声音震动设置的标准一样发出通知
	 */
	public static void warmWithOutNotification(Context context) {
		
		// Lazily loads the message silence flag so that the condition below compares stored
		// settings rather than -1.
		if (msgAcceptFlag == -1) {
			initGlobalFlag(context);
		}

		//判断后台消息的屏蔽标识
		if(NotificationHelper.msgWebAcceptFlag == -1){
			NotificationHelper.initMsgWebSilentFlag(context);
		}

		// Plays sound or vibration only under the same condition in which send() skips the
		// notification, so nothing is ever posted from here.
		if (msgAcceptFlag == 3 || NotificationHelper.msgWebAcceptFlag == 0) {
			voiceAndVibrate(context);
		} 
	}
	
	/**
	 * A null model does nothing.
	 */
	public static void send(Context context,NotiDataModel data) {
		if(data != null){
			send(context,data.type, data.id, data.title, data.content);
		}
	}
	
	public static void send(Context context, int type, String id, String notifyTitle, String notifyContent) {
		
		if (msgAcceptFlag == -1) {
			initGlobalFlag(context);
		}
		//判断后台消息的屏蔽标识
		if(NotificationHelper.msgWebAcceptFlag == -1){
			NotificationHelper.initMsgWebSilentFlag(context);
		}
		
		// When msgAcceptFlag is 3 or msgWebAcceptFlag is 0, no notification is built and only
		// voiceAndVibrate runs.
		if (msgAcceptFlag == 3 || NotificationHelper.msgWebAcceptFlag == 0) {
			voiceAndVibrate(context);
		} else {
			// initMsgDetailFlag always returns 1, so the app name and generic text below are used
			// only when the given title or content is empty or null.
			msgDetailFlag = initMsgDetailFlag(context);
			
			String title = null;
			if (msgDetailFlag == 1 && !TextUtils.isEmpty(notifyTitle)) {
				title = notifyTitle;
			}else {
				title = context.getString(R.string.app_name);
			}
			
			String content = null;
			if (msgDetailFlag == 1 && !TextUtils.isEmpty(notifyContent)) {
				content = notifyContent;
			} else {
				content = context.getResources().getString(com.quadania.zgas.R.string.you_hava_new_message);
			}
			
			// Converts emoji names and @-mentions in the content into spans before both the
			// content text and the ticker use it.
			SpannableStringBuilder builder = getStringBuilder(context, content);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(com.quadania.zgas.R.drawable.push_small)
					.setContentTitle(title).setContentText(builder)
					.setAutoCancel(true);
			
			// For example, TYPE_GROUP with title "Team" and content "hi" gives the ticker
			// "(Team)hi".
			mBuilder.setTicker(getTickerString(title, builder, type));
			
			// Must run before build() so that the sound and vibration settings become part of the
			// Notification.
			setBuilderMode(context, mBuilder);
			PendingIntent pendingIntent;
			// If this app's package is on top, a plain activity intent is used; otherwise a
			// synthesized back stack is built so Back leads through the declared parent
			// activities.
			if (ActivityUtils.isTopPackage(context, context.getPackageName())) {
				pendingIntent = getNormalIntent(context, type, id);
			} else {
				pendingIntent = getStackIntent(context, type, id);
			}
			// Records the type and id pair of this notification, for example type 1 and id "42"
			// give "1-42".
			lastNotifId = getTypeId(id, type);
			mBuilder.setContentIntent(pendingIntent);
	
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
	
			// Built before the badge update because the Notification object is passed to
			// addNumShortCut.
			Notification notification = mBuilder.build();
			MessageDBHelper messageDB = MessageDBHelper.getInstance(context);
			// The database is opened only around the unread-count query; intValue() narrows the
			// long count to an int.
			messageDB.openDatabase();
			int messageCenterNoRead = new Long(messageDB.getMessageCenterNoReadNum()).intValue();
			messageDB.closeDatabase();
			Class clazz = MainActivity.class;
			// The badge targets the launcher activity that matches the account role, so customer
			// managers get the other MainActivity.
			if (AccountManager.getInst().isCustomerManager()){
				clazz = com.quadania.tw.activity.MainActivity.class;
			}
			AppShortCutUtil.addNumShortCut(context, clazz, true, 
					messageCenterNoRead + "", false, notification);
			LogUtils.d("messageCenterNoRead000 === "+messageCenterNoRead);
			// Posted under the fixed ID, replacing any earlier notification.
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
	}
	
	/**
	 * Loads the stored message silence flag. Until this runs, msgAcceptFlag stays -1.
	 */
	public static void initGlobalFlag(Context context){
		msgAcceptFlag = SharedHelper.getMessageSilentFlag(context);
	}

	/**
	 * 初始化本地web消息的全局屏蔽标识
	 * @param context
	 */
	public static void initMsgWebSilentFlag(Context context){
		msgWebAcceptFlag = SharedHelper.getWebMessageSilentFlag(context);
	}

	/**
	 * 初始化消息通知设置的全局变量
	 * @param context
	 */
	public static void initMsgNotifySettings(Context context) {
		msgNotifySettings = SharedHelper.getMsgNotiSetting(context);
	}

	/**
	 * 获取消息通知的全局变量
	 * @param context
	 */
	public static MsgNotifySettings getMsgNotifySettings(Context context) {
		if (msgNotifySettings == null) {
			initMsgNotifySettings(context);
		}
		return msgNotifySettings;
	}

	/**
	 * Always sets and returns 1 without reading the context, so message details are always shown.
	 */
	public static int initMsgDetailFlag(Context context) {
		msgDetailFlag = 1;
		return msgDetailFlag;
	}
	
	/**
	 * Reloads on every call, so each notification uses the current voice setting.
	 */
	public static int initMsgVoiceFlag(Context context) {
		msgVoiceFlag = SharedHelper.getMessageVoiceFlag(context);
		return msgVoiceFlag;
	}
	public static int initMsgVibrateFlag(Context context) {
		msgVibrateFlag = SharedHelper.getMessageVibrationFlag(context);
		return msgVibrateFlag;
	}

	/**
	 * Same flow as the String-id overload, except that the whole Bundle becomes the tapped
	 * intent's extras and the id for lastNotifId is read from its "id" key.
	 */
	public static void send(Context context, int type, Bundle bundle, String notifyTitle, String notifyContent) {
		if (msgAcceptFlag == -1) {
			initGlobalFlag(context);
		}
		//判断后台消息的屏蔽标识
		if(NotificationHelper.msgWebAcceptFlag == -1){
			NotificationHelper.initMsgWebSilentFlag(context);
		}
		if (msgAcceptFlag == 3 || NotificationHelper.msgWebAcceptFlag == 0) {
			voiceAndVibrate(context);
		} else {
			msgDetailFlag = initMsgDetailFlag(context);

			String title = null;
			if (msgDetailFlag == 1 && !TextUtils.isEmpty(notifyTitle)) {
				title = notifyTitle;
			}else {
				title = context.getString(R.string.app_name);
			}

			String content = null;
			if (msgDetailFlag == 1 && !TextUtils.isEmpty(notifyContent)) {
				content = notifyContent;
			} else {
				content = context.getResources().getString(com.quadania.zgas.R.string.you_hava_new_message);
			}

			SpannableStringBuilder builder = getStringBuilder(context, content);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(com.quadania.zgas.R.drawable.push_small)
					.setContentTitle(title).setContentText(builder)
					.setAutoCancel(true);

			mBuilder.setTicker(getTickerString(title, builder, type));

			setBuilderMode(context, mBuilder);
			PendingIntent pendingIntent;
			if (ActivityUtils.isTopPackage(context, context.getPackageName())) {
				// The Bundle overloads copy every extra from the bundle instead of putting only
				// "id".
				pendingIntent = getNormalIntent(context, type, bundle);
			} else {
				pendingIntent = getStackIntent(context, type, bundle);
			}
			// If the bundle has no "id" entry, this is null and lastNotifId becomes, for example,
			// "1-null".
			String id = bundle.getString("id");
			lastNotifId = getTypeId(id, type);
			mBuilder.setContentIntent(pendingIntent);

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = mBuilder.build();
			MessageDBHelper messageDB = MessageDBHelper.getInstance(context);
			messageDB.openDatabase();
			int messageCenterNoRead = new Long(messageDB.getMessageCenterNoReadNum()).intValue();
			messageDB.closeDatabase();
			Class clazz = MainActivity.class;
			if (AccountManager.getInst().isCustomerManager()){
				clazz = com.quadania.tw.activity.MainActivity.class;
			}
			AppShortCutUtil.addNumShortCut(context, clazz, true,
					messageCenterNoRead + "", false, notification);
			LogUtils.d("messageCenterNoRead111 === "+messageCenterNoRead);
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Only private and group types get a prefix: title "Team" and content "hi" give "Team : hi"
	 * for TYPE_PRIVATE and "(Team)hi" for TYPE_GROUP; every other type returns the content
	 * unchanged.
	 */
	private static CharSequence getTickerString(CharSequence title, CharSequence content, int type) {
		switch (type) {
		case TYPE_PRIVATE:
			content = title + " : " + content;
			break;
		case TYPE_GROUP:
			content = "(" + title + ")" + content;
			break;
		}
		return content;
	}
	
	/**
	 * Emoji names are substituted first, then @-mention matching runs on the result, so mentions
	 * are found in the substituted text.
	 */
	private static SpannableStringBuilder getStringBuilder(Context context, String content) {
		content = EmojiManager.getInstance().addEmojiName(content, 0);
		AtStringBuilder builder = new AtStringBuilder(content);
		builder.addAtString(new DefaultAtStringMatchingHandler(context, 0));
		return builder;
	}
	
	/**
	 * Concatenates the type, a dash and the id; a null id becomes the text "null".
	 */
	public static String getTypeId(String id, int type) {
		return type + "-" + id;
	}
	
	/**
	 * Maps the type to its target activity and prepends that activity's manifest parent chain, so
	 * Back from the opened screen returns into the app instead of leaving it.
	 */
	private static PendingIntent getStackIntent(Context context, int type, String id) {
		Intent resultIntent = null;
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		if (type == TYPE_PRIVATE) {
			resultIntent = new Intent(context, ChatPrivateActivity.class);
			stackBuilder.addParentStack(ChatPrivateActivity.class);
		}else if (type == TYPE_GROUP) {
			resultIntent = new Intent(context, GroupChatDetailActivity.class);
			stackBuilder.addParentStack(GroupChatDetailActivity.class);
		}else if(type == TYPE_TASK) {
			resultIntent = new Intent(context, TaskDetailActivity.class);
			stackBuilder.addParentStack(TaskDetailActivity.class);
		}else if(type == TYPE_TASK_MSG) {
			resultIntent = new Intent(context, TaskDetailActivity.class);
			resultIntent.putExtra("fromChat", true);
			stackBuilder.addParentStack(TaskDetailActivity.class);
		}else if(type == TYPE_INVITE) {
			resultIntent = new Intent(context, MemberDetailActivity.class);
			stackBuilder.addParentStack(MemberDetailActivity.class);
		}else if(type == TYPE_MASS) {
			resultIntent = new Intent(context, MassMessageActivity.class);
			stackBuilder.addParentStack(MassMessageActivity.class);
		}else if(type == TYPE_FLOW) {
			resultIntent = new Intent(context, FlowMessageActivity.class);
			stackBuilder.addParentStack(FlowMessageActivity.class);
		}else if(type == TYPE_VERIFY) {
			resultIntent = new Intent(context, VerifyMessageActivity.class);
			stackBuilder.addParentStack(VerifyMessageActivity.class);
		}else if(type == TYPE_OPEN_APP) {
			resultIntent = new Intent(context, OpenAppActivity2.class);
			stackBuilder.addParentStack(OpenAppActivity2.class);
		}else if(type == TYPE_INVITE_JOIN_TEAM) {
			resultIntent = new Intent(context, InviteJoinTeamActivity.class);
			stackBuilder.addParentStack(InviteJoinTeamActivity.class);
		}else if(type == TYPE_CONFIRM_MSG) {
			resultIntent = new Intent(context, MessageBoxActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stackBuilder.addParentStack(MessageBoxActivity.class);
		}
		// The target screen receives the notification's id under the "id" extra; TYPE_TASK_MSG
		// also gets "fromChat" set to true.
		resultIntent.putExtra("id", id);
		// The request code combines a random 0 to 9999 with the current millis mod 100000, for
		// example 4321 + 67890 = 72211. Differing codes keep separate PendingIntents, and ONE_SHOT
		// lets each one fire only once.
		stackBuilder.addNextIntent(resultIntent);
		// requestCode 为了防止更新
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				(int)(new Random().nextInt(10000) + System.currentTimeMillis() % 100000), 
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
	
		return resultPendingIntent;
	}

	/**
	 * Used when the app is already in the foreground: it opens the target activity directly on top
	 * of the current stack, with no synthesized parents.
	 */
	private static PendingIntent getNormalIntent(Context context, int type, String id) {
		Intent notifyIntent = null;
		if (type == TYPE_PRIVATE) {
			notifyIntent = new Intent(context, ChatPrivateActivity.class);
		}else if (type == TYPE_GROUP) {
			notifyIntent = new Intent(context, GroupChatDetailActivity.class);
		}else if(type == TYPE_TASK) {
			notifyIntent = new Intent(context, TaskDetailActivity.class);
		}else if(type == TYPE_TASK_MSG) {
			notifyIntent = new Intent(context, TaskDetailActivity.class);
			notifyIntent.putExtra("fromChat", true);
		}else if(type == TYPE_INVITE) {
			notifyIntent = new Intent(context, MemberDetailActivity.class);
		}else if(type == TYPE_MASS) {
			notifyIntent = new Intent(context, MassMessageActivity.class);
		}else if(type == TYPE_FLOW) {
			notifyIntent = new Intent(context, FlowMessageActivity.class);
		}else if(type == TYPE_VERIFY) {
			notifyIntent = new Intent(context, VerifyMessageActivity.class);
		}else if(type == TYPE_OPEN_APP) {
			notifyIntent = new Intent(context, OpenAppActivity2.class);
		}else if(type == TYPE_INVITE_JOIN_TEAM) {
			notifyIntent = new Intent(context, InviteJoinTeamActivity.class);
		}else if(type == TYPE_CONFIRM_MSG) {
			notifyIntent = new Intent(context, MessageBoxActivity.class);
			notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A fresh random request code, computed as in getStackIntent, so this PendingIntent does
		// not overwrite an earlier one with the same target.
		Random random=new Random();
		notifyIntent.putExtra("id", id);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 
				(int)(random.nextInt(10000) + System.currentTimeMillis() % 100000), notifyIntent, 
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * 收到推送后，点击跳转
	 * @param context
	 * @param type
	 * @param b
	 * @return
	 */
	private static PendingIntent getStackIntent(Context context, int type, Bundle b) {
		// Same type-to-activity mapping as the String-id version, but the extras come from the
		// supplied Bundle.
		Intent resultIntent = null;
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		if (type == TYPE_PRIVATE) {
			resultIntent = new Intent(context, ChatPrivateActivity.class);
			stackBuilder.addParentStack(ChatPrivateActivity.class);
		}else if (type == TYPE_GROUP) {
			resultIntent = new Intent(context, GroupChatDetailActivity.class);
			stackBuilder.addParentStack(GroupChatDetailActivity.class);
		}else if(type == TYPE_TASK) {
			resultIntent = new Intent(context, TaskDetailActivity.class);
			stackBuilder.addParentStack(TaskDetailActivity.class);
		}else if(type == TYPE_TASK_MSG) {
			resultIntent = new Intent(context, TaskDetailActivity.class);
			resultIntent.putExtra("fromChat", true);
			stackBuilder.addParentStack(TaskDetailActivity.class);
		}else if(type == TYPE_INVITE) {
			resultIntent = new Intent(context, MemberDetailActivity.class);
			stackBuilder.addParentStack(MemberDetailActivity.class);
		}else if(type == TYPE_MASS) {
			resultIntent = new Intent(context, MassMessageActivity.class);
			stackBuilder.addParentStack(MassMessageActivity.class);
		}else if(type == TYPE_FLOW) {
			resultIntent = new Intent(context, FlowMessageActivity.class);
			stackBuilder.addParentStack(FlowMessageActivity.class);
		}else if(type == TYPE_VERIFY) {
			resultIntent = new Intent(context, VerifyMessageActivity.class);
			stackBuilder.addParentStack(VerifyMessageActivity.class);
		}else if(type == TYPE_OPEN_APP) {
			resultIntent = new Intent(context, OpenAppActivity2.class);
			stackBuilder.addParentStack(OpenAppActivity2.class);
		}else if(type == TYPE_INVITE_JOIN_TEAM) {
			resultIntent = new Intent(context, InviteJoinTeamActivity.class);
			stackBuilder.addParentStack(InviteJoinTeamActivity.class);
		}else if(type == TYPE_CONFIRM_MSG) {
			resultIntent = new Intent(context, MessageBoxActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stackBuilder.addParentStack(MessageBoxActivity.class);
		}
		// Copies every entry of the bundle into the intent, so the target reads the same keys that
		// the caller put in.
		resultIntent.putExtras(b);
		stackBuilder.addNextIntent(resultIntent);
		// requestCode 为了防止更新
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				(int)(new Random().nextInt(10000) + System.currentTimeMillis() % 100000), 
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		return resultPendingIntent;
	}

	/**
	 * 收到推送后，点击跳转-没有完整的task栈
	 * @param context
	 * @param type
	 * @param b
	 * @return
	 */
	private static PendingIntent getNormalIntent(Context context, int type, Bundle b) {
		// Foreground counterpart of the Bundle stack builder: same mapping, with no parent stack.
		Intent notifyIntent = null;
		if (type == TYPE_PRIVATE) {
			notifyIntent = new Intent(context, ChatPrivateActivity.class);
		}else if (type == TYPE_GROUP) {
			notifyIntent = new Intent(context, GroupChatDetailActivity.class);
		}else if(type == TYPE_TASK) {
			notifyIntent = new Intent(context, TaskDetailActivity.class);
		}else if(type == TYPE_TASK_MSG) {
			notifyIntent = new Intent(context, TaskDetailActivity.class);
			notifyIntent.putExtra("fromChat", true);
		}else if(type == TYPE_INVITE) {
			notifyIntent = new Intent(context, MemberDetailActivity.class);
		}else if(type == TYPE_MASS) {
			notifyIntent = new Intent(context, MassMessageActivity.class);
		}else if(type == TYPE_FLOW) {
			notifyIntent = new Intent(context, FlowMessageActivity.class);
		}else if(type == TYPE_VERIFY) {
			notifyIntent = new Intent(context, VerifyMessageActivity.class);
		}else if(type == TYPE_OPEN_APP) {
			notifyIntent = new Intent(context, OpenAppActivity2.class);
		}else if(type == TYPE_INVITE_JOIN_TEAM) {
			notifyIntent = new Intent(context, InviteJoinTeamActivity.class);
		}else if(type == TYPE_CONFIRM_MSG) {
			notifyIntent = new Intent(context, MessageBoxActivity.class);
			notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Random random=new Random();
		notifyIntent.putExtras(b);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				(int)(random.nextInt(10000) + System.currentTimeMillis() % 100000), notifyIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	
	
	/**
	 * Cancels the app's fixed-ID notification and the MiPush SDK notifications, and forgets the
	 * last notified id.
	 */
	public static void clear(Context context) {
		lastNotifId = "";
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFICATION_ID);
		MiPushClient.clearNotification(context);
		// Resetting every flag to -1 makes the next send or warm call reload the settings from
		// SharedHelper.
		msgWebAcceptFlag = -1;
		msgAcceptFlag = -1;
		msgDetailFlag = -1;
		msgVoiceFlag = -1;
		msgVibrateFlag = -1;
	}

	/**
	 * Adds sound and vibration defaults to the builder only when this call is at least one second
	 * after the previous alert, as measured by isFastDoubleNotify.
	 */
	private static void setBuilderMode(Context context, NotificationCompat.Builder mBuilder) {
		boolean isBackgroud = ActivityUtils.isApplicationBroughtToBackground(context);
		// This call also updates lastNotifyTime, so two notifications within a second leave the
		// second one silent.
		if (!isFastDoubleNotify()) {
			if (isBackgroud) {
				// In the background, sound and vibration are added only when both flags meet these
				// conditions, each as the user's sound and vibration settings allow.
				if(NotificationHelper.msgAcceptFlag != 3 && NotificationHelper.msgWebAcceptFlag == 1){
					if(initMsgVoiceFlag(context) == 1){
						mBuilder.setDefaults(Notification.DEFAULT_SOUND);
					}
					if(initMsgVibrateFlag(context) == 1){
						// Pattern: wait 0 ms, vibrate 200 ms, pause 150 ms, vibrate 200 ms.
						mBuilder.setVibrate(new long[]{0,200, 150, 200});
					}
				}
			}else {
				// In the foreground, the voice and vibration settings alone decide; the two
				// silence flags are not checked here.
				msgVoiceFlag = initMsgVoiceFlag(context);
				msgVibrateFlag = initMsgVibrateFlag(context);
				if(msgVoiceFlag == 1 && msgVibrateFlag == 1){
					mBuilder.setDefaults(Notification.DEFAULT_SOUND);
					mBuilder.setVibrate(new long[]{0,200, 150, 200});
				}else if(msgVoiceFlag == 1 && msgVibrateFlag != 1){
					mBuilder.setDefaults(Notification.DEFAULT_SOUND);
					// An all-zero pattern makes this notification vibrate for no time while the
					// default sound still plays.
					mBuilder.setVibrate(new long[]{0,0,0,0});
				}else if(msgVoiceFlag != 1 && msgVibrateFlag == 1){
					mBuilder.setVibrate(new long[]{0,200, 150, 200});
				}
			}
		}
	}

	/**
	 * Plays the sound and vibration directly, without a notification, and only when the app is in
	 * the foreground and msgWebAcceptFlag is 1.
	 */
	private static void voiceAndVibrate(Context context) {
		boolean isBackgroud = ActivityUtils.isApplicationBroughtToBackground(context);
		if (!isBackgroud && NotificationHelper.msgWebAcceptFlag == 1) {
			msgVoiceFlag = initMsgVoiceFlag(context);
			msgVibrateFlag = initMsgVibrateFlag(context);
			
			// The throttle is checked after the settings are read, so a throttled call still
			// refreshes msgVoiceFlag and msgVibrateFlag.
			if (!isFastDoubleNotify()) {
				if (msgVoiceFlag == 1 && msgVibrateFlag == 1) {
					setVibrate(context);
					setSound(context);
				}else if (msgVoiceFlag == 1 && msgVibrateFlag != 1) {
					setSound(context);
				}else if(msgVoiceFlag != 1 && msgVibrateFlag == 1) {
					setVibrate(context);
				}
			}
		}
	}

	/**
	 * Pattern: wait 200 ms, vibrate 300 ms, pause 500 ms, vibrate 500 ms; a repeat index of -1
	 * plays it once.
	 */
	public static void setVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
		vibrator.vibrate(new long[]{200, 300, 500, 500}, -1);
	}
	
	/**
	 * Plays the device's default notification ringtone; it does nothing if no default URI or
	 * Ringtone can be resolved.
	 */
	public static void setSound(Context context) {
		Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (notification != null) {
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            if (r != null) {
                r.play();
            }
        }
	}
	
	/**
	 * 同一时间 是否连续发推送
	 * @return
	 */
	public static synchronized boolean isFastDoubleNotify() {
		//连续两次的通知间隔 
		long time = System.currentTimeMillis();
		// For example, a previous call at 10000 ms and this one at 10600 ms give 600, which is
		// fast; a gap of 1000 or more, or of 0 or less, is not fast.
		long timeD = time - lastNotifyTime;
		LogUtils.d("time === "+ timeD);
		boolean isFast = 0 < timeD &&  timeD < 1000;
		// Updated even when the call is fast, so a steady burst spaced under one second apart
		// keeps returning true.
		lastNotifyTime = time;
		return isFast;
	}

}
