/*
 * Receives a click on a child view together with its owning sender.
 */
package com.quadania.ztas.sunlogin.xmlview;

import android.view.View;

public interface OnSubViewClickListener {
	/**
	 * 回调点击事件
	 */
	public void onSubViewClick(Object sender, View subView);
}
