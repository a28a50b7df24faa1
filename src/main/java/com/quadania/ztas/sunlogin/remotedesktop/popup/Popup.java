/*
 * A full-screen PopupWindow that inflates a layout, sets it as the content and passes it to the
 * onInitView hook. The hook runs inside this constructor, before any subclass constructor body or
 * field initializer. show places the popup at the top-left of the token view's window.
 */
package com.quadania.ztas.sunlogin.remotedesktop.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class Popup extends PopupWindow {
	private Context mContext;
	protected View mViewContent;
	
	public Popup(Context context) {
		super(context);
		setBackgroundDrawable(null);
		
		mContext = context;
	}
	
	public Popup(Context context, int layoutRes) {
		this(context);
		
		// The layout is inflated with no parent, so its root layout params are ignored, and the
		// size is set to match parent below.
		mViewContent = LayoutInflater.from(context).inflate(layoutRes, null);

		setContentView(mViewContent);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		onInitView(mViewContent);
	}
	
	protected void onInitView(View rootView) { }
	
	public void show(View token) {
		showAtLocation(token, Gravity.LEFT | Gravity.TOP, 0, 0);
	}	
	
	public Context getContext() {
		return mContext;
	}
	
	public View getRootView() {
		return mViewContent != null ? mViewContent : null;
	}		
}
