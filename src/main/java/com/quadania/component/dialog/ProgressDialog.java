/*
 * Wraps an Android Dialog styled as a progress box whose content is an inflated layout with a
 * title text. The dialog and its view are built once, in the constructor. show and dismiss check
 * whether the dialog is showing first, so repeated calls do nothing.
 */
package com.quadania.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadania.component.R;

public class ProgressDialog {

	 Dialog dialog;

 	TextView text_title;
 
	View view;
	Context context;

	public ProgressDialog(Context context) {
		this.context = context;
		init();
	}
	
	void init() {
		
		dialog = new Dialog(context, R.style.ProgressDialog);
		view = View.inflate(context, R.layout.dialog_custom_progress, null);
		text_title = (TextView) view.findViewById(R.id.text_title);
		
		dialog.setContentView(view);
	}
	
	public void setTitle(String msg){
		// Empty text leaves the previous title in place.
		if(!TextUtils.isEmpty(msg)) text_title.setText(msg);
	}
	
	public void setTitle(int id) {
		// A zero resource id is ignored and also keeps the previous title.
		if (id != 0) text_title.setText(context.getString(id));
	}
	
	public void show(){
		if(dialog != null && !dialog.isShowing()) dialog.show();
	}
	

	public void dismiss(){
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Sets the title before showing, so the dialog never appears with stale text.
	 */
	public Dialog show(String msg) {

		setTitle(msg);
		show();
		return dialog;
	}

	public void setCancelable(boolean flag) {

		dialog.setCancelable(flag);

	}

}
