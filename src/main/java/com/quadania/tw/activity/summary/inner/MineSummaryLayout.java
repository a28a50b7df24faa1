/*
 * Holds one day, week or month page of the personal summary as a FrameLayout that carries a fixed
 * summary-type string, set once in the constructor.
 */
package com.quadania.tw.activity.summary.inner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 我的总结的一页（日、周或月）
 */
public class MineSummaryLayout extends FrameLayout {

	// 总结类型，如 WORK_SUMMARY_DAY
	private final String type;

	public MineSummaryLayout(Context context, String type) {
		super(context);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
