/*
 * Wires the operation menu: every child of the option container except the last gets the shared
 * click listener, and the cancel button is then found by id and wired as well.
 */
package com.quadania.ztas.sunlogin.remotedesktop.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.ztas.R;

/**
 * 远程桌面页面的操作菜单
 */
public class OperationXmlPopup extends XmlPopup {
	public OperationXmlPopup(Context context) {
		super(context, R.layout.operation);
	}
	
	protected void onInitView(View rootView, View.OnClickListener l) {
		super.onInitView(rootView, l);
		
		ViewGroup container = (ViewGroup)rootView.findViewById(R.id.remote_option_container);
		int childCount = container.getChildCount();
		// Stops before the last child, which this loop leaves unwired.
		for (int i=0; i<childCount-1; ++i) {
			View child = container.getChildAt(i);
			child.setOnClickListener(l);
		}

		View child = container.findViewById(R.id.btn_cancel);
		child.setOnClickListener(l);
	}
}
