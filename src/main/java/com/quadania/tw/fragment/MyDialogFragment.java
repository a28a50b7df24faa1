/*
 * Wraps a progress dialog in a DialogFragment. newInstance stores the message and the cancel flag
 * in the arguments bundle. onCreateDialog reads them back to build and show the progress dialog.
 */
package com.quadania.tw.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.quadania.component.dialog.ProgressDialog;

public class MyDialogFragment extends DialogFragment{
	
	private static Context mContext; 

	/**
	 * The context goes into a static field shared by every instance; the dialog itself is
	 * built on the hosting activity.
	 */
	public static MyDialogFragment newInstance(Context context,String title, String message, boolean isCancelable,boolean isDialog) {
		mContext = context;
		MyDialogFragment frag = new MyDialogFragment();
		Bundle args = new Bundle();
		args.putString("alert-message", message);
		args.putBoolean("cancelable", isCancelable);
		frag.setArguments(args);
		// The flag is set on the fragment here and also stored in the arguments, so onCreateDialog
		// can apply it to the dialog.
		frag.setCancelable(isCancelable);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reading from the arguments bundle means the message is still available when the fragment
		// is recreated.
		String alertMessage = getArguments().getString("alert-message");
		// show returns the Dialog that is handed back to the fragment framework.
		Dialog progressDialog = new ProgressDialog(getActivity()).show(alertMessage);
		boolean isCancelable = getArguments().getBoolean("cancelable");
		progressDialog.setCancelable(isCancelable);
		return progressDialog;
	}
}
