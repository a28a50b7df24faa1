/*
 * Wraps the popup's root view in an XmlView and passes it to subclasses as the click listener for
 * their buttons in onInitView(View, OnClickListener). Listener and prepare delegates set on the
 * popup go straight to that XmlView, and show makes it visible before the window appears.
 */
package com.quadania.ztas.sunlogin.remotedesktop.popup;

import android.content.Context;
import android.view.View;

import com.quadania.ztas.sunlogin.xmlview.OnPrepareViewDelegate;
import com.quadania.ztas.sunlogin.xmlview.OnSubViewClickListener;
import com.quadania.ztas.sunlogin.xmlview.XmlView;

public class XmlPopup extends Popup {
	protected XmlView mXmlView;

	public XmlPopup(Context context) {
		super(context);
	}

	public XmlPopup(Context context, int layoutRes) {
		super(context, layoutRes);
	}
	
	@Override
	protected void onInitView(View rootView) {
		// Keeps one XmlView per popup if onInitView runs again. The field has no initializer
		// because this runs during the Popup constructor.
		if (mXmlView == null) {
			mXmlView = new XmlView(rootView);
			mXmlView.setSender(this);
		}
		onInitView(rootView, mXmlView);
	}
	
	protected void onInitView(View rootView, View.OnClickListener l) { }
	
	public void setOnSubViewClickListener(OnSubViewClickListener l) {
		mXmlView.setOnSubViewClickListener(l);
	}
	
	public void setOnPrepareViewDelegate(OnPrepareViewDelegate delegate) {
		mXmlView.setOnPrepareViewDelegate(delegate);
	}

	@Override
	public void show(View token) {
		mXmlView.setVisibility(View.VISIBLE);
		super.show(token);
	}	
}
