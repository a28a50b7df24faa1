/*
 * Callback given the owner and root view just before an XmlView is shown.
 */
package com.quadania.ztas.sunlogin.xmlview;

import android.view.View;

/**
 * 预加载接口，在XmlView显示之前触发
 *
 */
public interface OnPrepareViewDelegate {
	public void onPrepareView(Object sender, View rootView);
}
