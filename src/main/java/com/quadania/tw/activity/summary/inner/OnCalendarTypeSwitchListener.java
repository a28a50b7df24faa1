package com.quadania.tw.activity.summary.inner;

/**
 * 我的总结：日、周、月切换的监听
 */
public interface OnCalendarTypeSwitchListener {

	/**
	 * @param index 0 日，1 周，2 月
	 * @param type 总结类型，如 WORK_SUMMARY_DAY
	 */
	void onSwitch(int index, String type);
}
