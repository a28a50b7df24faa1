/*
 * Uploads offline tasks and keeps a pending-task list in shared preferences. initTaskHelper starts
 * a background thread that, every 3 seconds until close is set, calls doHttpSubmitTask when no
 * submit is in progress and the network is up. doHttpSubmitTask reads the local task table and
 * gathers each task's JSON, pictures and attached files into request parameters. It sets close
 * itself when the table is empty, which ends the loop. The static context and userId saved by
 * initTaskHelper are used by the submit, the group refresh and the broadcast, so initTaskHelper
 * must run first.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.URLList;
import com.quadania.tw.db.TaskLocalDBHelper;
import com.quadania.tw.http.XHttpParams;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.TaskLocalModel;
import com.quadania.tw.model.TaskModel;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.SharedUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class TaskHelper {
	public static final String TASK_INFO = "task_info";
	public static final String LOCAL_TASK_STATUS_DETAIL = "同步...";
	public static final String LOCAL_TASK_LOCAL = "同步...";
	/**
	 * Stop flag for the polling loop; it is set by close() or by doHttpSubmitTask when no offline
	 * tasks remain, and cleared again by initTaskHelper.
	 */
	private static boolean close = false;
	/**
	 * Number of running poll threads; a new thread is started only while this is zero.
	 */
	private static final AtomicInteger mOpenCounter = new AtomicInteger();
	private static Context mContext;
	private static ArrayList<TaskModel> mTasks;
	private static boolean submiting = false;
	private static String userId;

	public static void initTaskHelper(Context context,String uid) {
		LogUtils.d("initTaskHelper");
		userId = uid;
		submiting = false;
		close = false;
		mContext = context;
		if (mOpenCounter.get() == 0) {
			new Thread(new Runnable() {
				public void run() {
					mOpenCounter.incrementAndGet();
					Process.setThreadPriority(Process.THREAD_PRIORITY_LESS_FAVORABLE);
					// The close flag is checked only between iterations, so the loop exits after
					// the sleep that follows close being set.
					while (!close) {
						if (!submiting  && NetworkUtils.isNetworkAvailable(mContext)) {
							doHttpSubmitTask(mContext);
						}
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mOpenCounter.decrementAndGet();
				}
			}).start();
		}
	}

	public static void close() {
		close = true;
	}

	/*
	 * 读取本地离线任务，收集其中的图片和附件，
	 * 组装上传参数；没有离线任务时结束轮询
	 */
	public static void doHttpSubmitTask(final Context context) {
		// Marks a submit in progress; it is cleared again once the parameters are built or no
		// tasks remain.
		submiting = true;
		// Uses the stored mContext rather than the context argument.
		TaskLocalDBHelper mDBHelper = TaskLocalDBHelper.getInstance(mContext);
		mDBHelper.openDatabase();
		ArrayList<TaskLocalModel> taskList = mDBHelper.getAllTaskLocalList();
		mDBHelper.closeDatabase();
		if (taskList != null && taskList.size() > 0) {
			URLList.getFullUrl("/rest/task/upload-offline-tasks.json");
			JSONArray jsonAry = new JSONArray();
			ArrayList<String> pikList = new ArrayList<String>();
			ArrayList<String> commonList = new ArrayList<String>();
			for (TaskLocalModel taskLocalModel : taskList) {
				jsonAry.put(taskLocalModel.getJson());
				List<String> list = taskLocalModel.getPictureList();
				if (list != null && list.size() > 0) {
					for (String picturePath : list) {
						// Picture paths are deduplicated across tasks, so a picture shared by two
						// tasks is put only once.
						if (!pikList.contains(picturePath)) {
							pikList.add(picturePath);
						}
					}
				}
				String str = taskLocalModel.getCommonFiles();
				if (!TextUtils.isEmpty(str)) {
					// Attached files are stored as one string of entries joined by "</TASK>", each
					// entry being "type<TASK>path"; e.g. "doc<TASK>/a.pdf</TASK>img<TASK>/b.png"
					// yields "doc<TASK>/a.pdf" and "img<TASK>/b.png".
					String[] commons = str.split("</TASK>");
					if (commons != null && commons.length > 0) {
						for (int i = 0; i < commons.length; i++) {
							commonList.add(commons[i]);
						}
					}
				}
			}

			XHttpParams params = new XHttpParamsWithToken(mContext);
			params.put("userId", userId);
			params.put("tasks", jsonAry.toString());
			if (pikList != null && pikList.size() > 0) {
				for (int i = 0; i < pikList.size(); i++) {
					// Only paths that FileUtils.isPic accepts are added, each keyed by its own
					// path.
					if(FileUtils.isPic(pikList.get(i))){						
						params.put(pikList.get(i),BitmapUtils.inputStreamBitmap(pikList.get(i)), pikList.get(i));
						LogUtils.d("picture"+i+":"+pikList.get(i));
					}
				}
			}
			
			
			if(commonList != null && commonList.size() > 0){
				
				String childStr = null;
				for(String filePath:commonList){
					childStr = filePath;
					//格式是 "type<TASK>path"
					String[] filePaths = childStr.split("<TASK>");
					// Entries that do not split into exactly a type and a path are skipped;
					// otherwise the stream is put under the type, used as both key and file name.
					if(filePaths.length == 2){
						InputStream in = null;
						String path = filePaths[1];
						try {
							in = new FileInputStream(path);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						params.put(filePaths[0], in, filePaths[0]);
					}
				}

			}
			submiting = false;
		} else {
			close = true;
			submiting = false;
		}
	}


/*
 * 发一个广播通知更新界面上的任务信息
 */
	private static void modifyTask(ArrayList<TaskModel> mTasks) {
		// 通知系统改变日历中的任务
		Intent intent = new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_CALENDAR_TASK_ID_UPDATE);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("list_taskModel", mTasks);
		bundle.putInt("change_type", 10);
		bundle.putInt("position", 0);
		intent.putExtra("bundle", bundle);
		mContext.sendBroadcast(intent);
	}

	public static void updateTaskGroup(final ArrayList<TaskModel> mTasks,
			final boolean sync) {
		// Group ids from all tasks are collected into a set so each id is requested once; tasks
		// with no group list contribute nothing.
		Set<String> groupIds = new HashSet<String>();
		for (TaskModel model : mTasks) {
			if (model.getGroupList() != null) {
				for (GroupModel group : model.getGroupList()) {
					String id = group.getId();
					if (!groupIds.contains(id)) {
						groupIds.add(id);
					}
				}
			}
		}
		if (groupIds.size() != 0) {
			final StringBuffer ids = new StringBuffer();
			Iterator<String> it = groupIds.iterator();
			// Joins the ids with commas, e.g. {"a","b"} gives "a,b"; the order follows HashSet
			// iteration, not task order.
			while (it.hasNext()) {
				ids.append(it.next());
				if (it.hasNext()) {
					ids.append(",");
				}
			}
			LogUtils.d("updateTaskGroup -- " + ids);
			// The group fetch runs on a new thread with the stored context and userId.
			new Thread(new Runnable() {
				public void run() {
					HttpDataHelper.httpGetGroupsById(sync, null, false,
							mContext, userId, ids.toString());
				}
			}).start();

		}
	}
	
	
	public static void addTask(Context context, TaskLocalModel model){
		Gson gson = new Gson();
		Type listType = new TypeToken<List<TaskLocalModel>>() {}.getType();
		String taskJson = getTask(context);
		List<TaskLocalModel> listLocalModel = null;
		// An empty or null stored string starts a fresh list instead of being parsed.
		if(TextUtils.isEmpty(taskJson)){
			listLocalModel = new ArrayList<TaskLocalModel>();
		}else {
			listLocalModel = gson.fromJson(taskJson, listType);
		}
		// New entries are inserted at index 0, so the stored list keeps the newest task first.
		listLocalModel.add(0, model);
		String saveStr = gson.toJson(listLocalModel, listType);
		LogUtils.d("saveStr:"+saveStr);
		SharedUtils.setString(context, TASK_INFO, saveStr);
	}
	
	public static void clearTask(Context context){
		// Storing the empty string makes getTaskList and addTask treat the list as empty.
		SharedUtils.setString(context, TASK_INFO, "");
	}

	public static String getTask(Context context) {
		return SharedUtils.getString(context, TASK_INFO);
	}
	
	
	public static ArrayList<TaskLocalModel> getTaskList(Context context) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<TaskLocalModel>>() {}.getType();
		String taskJson = getTask(context);
		ArrayList<TaskLocalModel> listLocalModel = null;
		if(TextUtils.isEmpty(taskJson)){
			listLocalModel = new ArrayList<TaskLocalModel>();
		}else {
			listLocalModel = gson.fromJson(taskJson, listType);
		}
		return listLocalModel;
	}

}
