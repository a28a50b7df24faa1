/*
 * Process-wide registry of the screens opened during the security-question setup flow: each screen
 * registers with addActivity, and exit finishes them all together with the caller.
 */
package com.quadania.tw.activity.account.set;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 密保设置流程中打开的界面，流程结束时一起关闭
 */
public class SetApplication {

	private static SetApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private SetApplication() {
	}

	/**
	 * Created lazily; synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized SetApplication getInstance() {
		if (instance == null) {
			instance = new SetApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// 已关闭的界面不再保留
		for (int i = activityList.size() - 1; i >= 0; i--) {
			// Walks backwards so that remove(i) does not shift entries that have not been checked
			// yet.
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}

	/**
	 * 关闭流程中所有界面(包括activity)
	 */
	public void exit(Activity activity) {
		// Entries that are already finishing are skipped, and the list is emptied afterwards.
		for (Activity item : activityList) {
			if (!item.isFinishing()) {
				item.finish();
			}
		}
		activityList.clear();
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
