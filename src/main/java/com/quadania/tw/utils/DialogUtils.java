/*
 * Static factories that assemble dialogs, mostly through CustomDialog and in two cases through
 * AlertDialog.Builder, and return the created Dialog. Each factory sets a title, message, content
 * and buttons in turn and then calls create(). Most factories treat an empty string or a resource
 * id of 0 as "leave this part out", but some set every argument unconditionally. Several factories
 * wrap the caller's ZTCallback in their own button listener, so the positive button reports a
 * checkbox state, the checked items or a selected index instead of calling a plain DialogInterface
 * listener. The iconr argument is applied only in the createCheckBoxDialog overloads.
 */
package com.quadania.tw.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.quadania.tw.adapter.dialog.MultiListDialogAdapter;
import com.quadania.tw.dialog.CustomDialog;

public class DialogUtils {

	/**
	 * Same as the eight-argument String overload but also sets whether the dialog can be
	 * cancelled. With isCancel false, the back key no longer dismisses it and only a button or
	 * code can close it.
	 */
	public static Dialog createNormalDialog(Context context, int iconr, String title, String msg, String btn1strName,
                                            DialogInterface.OnClickListener btn1strListener, String btn2ndName, DialogInterface.OnClickListener btn2ndListener, boolean isCancel) {
		CustomDialog builder = new CustomDialog(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(btn1strName)) {
			builder.setPositiveButton(btn1strName, btn1strListener);
		}
		if (!TextUtils.isEmpty(btn2ndName)) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		Dialog dialog = builder.create();
		dialog.setCancelable(isCancel);
		return dialog;
	}
	
	/**
	 * A button with an empty name is not added even when its listener is non-null, so passing ""
	 * for btn2ndName gives a dialog with one button.
	 */
	public static Dialog createNormalDialog(Context context, int iconr, String title, String msg, String btn1strName,
			DialogInterface.OnClickListener btn1strListener, String btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = new CustomDialog(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(btn1strName)) {
			builder.setPositiveButton(btn1strName, btn1strListener);
		}
		if (!TextUtils.isEmpty(btn2ndName)) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		return builder.create();
	}
	
	/**
	 * Texts are strings while the button labels are resource ids, where 0 means no button. The sub
	 * message is added only when subMsg is non-empty.
	 */
	public static Dialog createSubMessageDialog(Context context, int iconr, String title, String msg, String subMsg, int btn1strName,
			DialogInterface.OnClickListener btn1strListener, int btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = new CustomDialog(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(subMsg)) {
			builder.setSubMessage(subMsg);
		}
		if (btn1strName != 0) {
			builder.setPositiveButton(btn1strName, btn1strListener);
		}
		if (btn2ndName != 0) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		return builder.create();
	}
	
	/**
	 * The positive button ignores any plain listener and instead passes the ignore checkbox's
	 * checked state to the callback, for example true when the user ticked it before confirming.
	 * The callback is skipped when callback or cbx is null.
	 */
	public static Dialog createIgnoreDialog(Context context, int iconr, int title, int msg,
			int btn1strName, final ZTCallback<Boolean> callback, int btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = new CustomDialog(context);
		if (title != 0) {
			builder.setTitle(title);
		}
		if (msg != 0) {
			builder.setMessage(msg);
		}
		// The checkbox is added on every call and kept final so that the anonymous click listener
		// can read it when the button is clicked.
		final CheckBox cbx = builder.setIgnoreCbx();
		if (btn1strName != 0) {
			builder.setPositiveButton(btn1strName, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					if(callback != null && cbx != null)
						callback.call(cbx.isChecked());
				}
			});
		}
		if (btn2ndName != 0) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		return builder.create();
	}
	
	/**
	 * Returns the configured builder without calling create(), so the caller can adjust it first.
	 * The int overload of createNormalDialog below delegates to this method.
	 */
	public static CustomDialog buildNormalDialog(Context context, int iconr, int title, int msg, int btn1strName,
			DialogInterface.OnClickListener btn1strListener, int btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = new CustomDialog(context);
		if (title != 0) {
			builder.setTitle(title);
		}
		if (msg != 0) {
			builder.setMessage(msg);
		}
		if (btn1strName != 0) {
			builder.setPositiveButton(btn1strName, btn1strListener);
		}
		if (btn2ndName != 0) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		return builder;
	}

	public static Dialog createNormalDialog(Context context, int iconr, int title, int msg, int btn1strName,
			DialogInterface.OnClickListener btn1strListener, int btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = buildNormalDialog(context, iconr, title, msg, btn1strName, btn1strListener, btn2ndName, btn2ndListener);
		return builder.create();
	}

	/**
	 * The custom view is set before the title and message. Title and message here are resource ids
	 * (0 means omit), while the button names are strings (empty means omit).
	 */
	public static Dialog createViewDialog(Context context, int iconr, View v, int title, int msg, String btn1strName,
			DialogInterface.OnClickListener btn1strListener, String btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = new CustomDialog(context);
		builder.setView(v);
		if (title != 0) {
			builder.setTitle(title);
		}
		if (msg != 0) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(btn1strName)) {
			builder.setPositiveButton(btn1strName, btn1strListener);
		}
		if (!TextUtils.isEmpty(btn2ndName)) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		return builder.create();
	}
	
	/**
	 * Unlike the other overloads, the title is set even when it is empty.
	 */
	public static Dialog createViewDialog(Context context, int iconr, View v, String title, String msg, String btn1strName,
			DialogInterface.OnClickListener btn1strListener, String btn2ndName, DialogInterface.OnClickListener btn2ndListener) {
		CustomDialog builder = new CustomDialog(context);
		builder.setView(v);
		builder.setTitle(title);
		// Both dimensions are wrap-content, so the dialog takes the size of the supplied view
		// instead of a fixed width.
		builder.setSize(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(btn1strName)) {
			builder.setPositiveButton(btn1strName, btn1strListener);
		}
		if (!TextUtils.isEmpty(btn2ndName)) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		return builder.create();
	}
	
	/**
	 * This uses the int overload of setItems. The CharSequence[] overload below takes the labels
	 * directly.
	 */
	public static Dialog createListDialog(Context context, int iconr,String title, int items, DialogInterface.OnClickListener listener) {
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setItems(items, listener);
		return builder.create();
	}
	
	/**
	 * The positive button does not report the checkItems array passed in. At click time it reads
	 * the array returned by the builder's adapter and passes that to the callback. If the adapter
	 * is null, the callback is not called.
	 */
	public static Dialog createMultiChoiceDialog(Context context,String title, String[] items, final boolean[] checkItems, String btn1strName,
			DialogInterface.OnClickListener btn1strListener, String btn2ndName, DialogInterface.OnClickListener btn2ndListener, final ZTCallback<boolean[]> callback) {
		
		final CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		if (!TextUtils.isEmpty(btn1strName)) {
			builder.setPositiveButton(btn1strName, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					MultiListDialogAdapter adapter = builder.getMultiDialogAdapter();
					if(adapter != null){
						boolean[] temp = adapter.getCheckItems();
						if(callback != null){
							callback.call(temp);
						}
					}
					
				}
			});
		}
		if (!TextUtils.isEmpty(btn2ndName)) {
			builder.setNegativeButton(btn2ndName, btn2ndListener);
		}
		// The list is attached after the buttons. The adapter is looked up only when the button is
		// clicked, so by then it has already been created here.
		builder.setMultiChoiceItems(items, checkItems);
		return builder.create();
	}
	
	public static Dialog createListDialog(Context context, int iconr,String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setItems(items, listener);
		return builder.create();
	}
	
	/**
	 * 参数成员为R.array.xxx形式
	 */
	public static Dialog createRadioDialog(Context context, int iconr,String title, int items, DialogInterface.OnClickListener listener, String btnName, DialogInterface.OnClickListener listener2) {
		// The first item always starts selected. The listener receives item clicks and listener2
		// receives the button click.
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, 0, listener);
		builder.setPositiveButton(btnName, listener2);
		return builder.create();
	}
	
	/**
	 * Reports the last tapped index through the callback when the positive button is pressed,
	 * rather than on each tap.
	 */
	public static Dialog createRadioDialog(Context context,int iconr,String title, CharSequence[] items, int position, final ZTCallback<Integer> callback, String strpositive,
			                               String strNegative,DialogInterface.OnClickListener btnNegativeListener) {
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		// An out-of-range start position falls back to 0: with 3 items, a position of 5 or -1 both
		// start on the first item.
		if(position < 0 || position >= items.length)
			position = 0;
		// A one-element array holds the selection, because the anonymous listener can only capture
		// a final local but still needs to update the value.
		final int[] selection = new int[] {position};
		builder.setZTSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selection[0] = which;
			}
		});
		
		// The button is created with a null listener here, and its click handling is then replaced
		// by the View.OnClickListener below, which reads selection[0].
		builder.setPositiveButton(strpositive, null);
		builder.setNegativeButton(strNegative, btnNegativeListener);
		
		// 确定按钮回调当前选中的位置
		builder.resetPositiveButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.call(selection[0]);
				}
			}
		});
		return builder.create();
	}
	/**
	 * The position is passed through unchecked, unlike the ZTCallback overload above.
	 */
	public static Dialog createRadioDialog(Context context, int iconr,String title, CharSequence[] items, int position, DialogInterface.OnClickListener listener, String btnName, DialogInterface.OnClickListener listener2) {
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, position, listener);
		builder.setPositiveButton(btnName, listener2);
		return builder.create();
	}
	
	/**
	 * Uses the platform AlertDialog.Builder, so the icon is applied and the state array is handed
	 * to setMultiChoiceItems, with listener called on each toggle.
	 */
	public static Dialog createCheckBoxDialog(Context context, int iconr,String title, int items, boolean[] state, DialogInterface.OnMultiChoiceClickListener listener, String btnName, DialogInterface.OnClickListener listener2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconr);
		builder.setTitle(title);
		builder.setMultiChoiceItems(items, state, listener);
		builder.setPositiveButton(btnName, listener2);
		return builder.create();
	}
	
	/**
	 * Same as above but takes item labels and adds a negative button. Both buttons are set without
	 * any emptiness check.
	 */
	public static Dialog createCheckBoxDialog(Context context, int iconr,String title, CharSequence[] items, boolean[] state, DialogInterface.OnMultiChoiceClickListener listener, String btnName1, DialogInterface.OnClickListener listener2, String btnName2, DialogInterface.OnClickListener listener3) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconr);
		builder.setTitle(title);
		builder.setMultiChoiceItems(items, state, listener);
		builder.setPositiveButton(btnName1, listener2);
		builder.setNegativeButton(btnName2, listener3);
		return builder.create();
	}
	
	/**
	 * Title, view and both buttons are set unconditionally, whatever the arguments are.
	 */
	public static Dialog createCustomDialog(Context context,int iconr,String title, View v, String btnName, DialogInterface.OnClickListener listener2, String btnName2, DialogInterface.OnClickListener listener3){
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setView(v);
		builder.setPositiveButton(btnName, listener2);
		builder.setNegativeButton(btnName2, listener3);
		return builder.create();
		
	}
	
	/**
	 * The resource-id form of the factory above, with the same unconditional setup.
	 */
	public static Dialog createCustomDialog(Context context,int iconr,int title, View v, int btnName, DialogInterface.OnClickListener listener2, int btnName2, DialogInterface.OnClickListener listener3){
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setView(v);
		builder.setPositiveButton(btnName, listener2);
		builder.setNegativeButton(btnName2, listener3);
		return builder.create();
		
	}
	
	
	/**
	 * When showSoftInput is true, the input method is opened only once the dialog is shown,
	 * because the dialog's window is ready for input at that point. The context and dialog are
	 * final so that the show listener can reach them.
	 */
	public static Dialog createCustomDialog(final Context context, boolean showSoftInput, int iconr, int title, View v, int btnName, DialogInterface.OnClickListener listener2, int btnName2, DialogInterface.OnClickListener listener3){
		CustomDialog builder = new CustomDialog(context);
		builder.setTitle(title);
		builder.setView(v);
		builder.setPositiveButton(btnName, listener2);
		builder.setNegativeButton(btnName2, listener3);
		final Dialog dialog = builder.create();
		if(showSoftInput){
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface d) {
					InputMethodUtils.showInputMethod(context, dialog.getWindow());
				}
			});
		}
		
		return dialog;
		
	}
	
}
