/*
 * Wraps an Android Dialog built in two steps: create() gets the dialog from onCreateDialog and its
 * content view from onCreateDialogCustomView, then attaches the view. Subclasses override these
 * hooks. show, dimiss, isShowing and setCancelable all use mDialog, so create() must run first.
 */
package com.quadania.tw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quadania.zgas.R;

public class BaseCustomDialog {
	
	protected Dialog mDialog;  
	protected View mContentView;
	
	protected Context mContext;
	
	public BaseCustomDialog(Context context) {
		mContext = context;
	}
	
	/**
	 * mDialog is assigned before the content view is built, so an override of
	 * onCreateDialogCustomView can already read it.
	 */
	public void create() {
		mDialog = onCreateDialog();
		mContentView = onCreateDialogCustomView();
		mDialog.setContentView(mContentView);
	}

	protected Dialog onCreateDialog() {
		Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		return dialog;
	}

	protected View onCreateDialogCustomView() {
		return null;
	}
	
	public void show() {
		mDialog.show();
	}
	
	public void dimiss() {
		mDialog.dismiss();
	}
	
	public boolean isShowing() {
		return mDialog.isShowing();
	}
	
	public void setCancelable(boolean flag) {
		mDialog.setCancelable(flag);
	}
	
}
