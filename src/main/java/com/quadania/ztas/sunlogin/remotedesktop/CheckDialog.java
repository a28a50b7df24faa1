package com.quadania.ztas.sunlogin.remotedesktop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quadania.ztas.R;

public class CheckDialog extends Dialog implements View.OnClickListener {

    private DialogInterface.OnClickListener mOkListener;
    private DialogInterface.OnClickListener mCancelListener;

    private TextView mMessage;
    private TextView mTitle;
    private Button btnOk;
    private Button btnCancel;
    private CheckBox mCheckBox;

    private View mView;
    private int mId;

    public CheckDialog(Context context) {
        this(context, R.style.CustomDialogTheme);
    }

    public CheckDialog(Context context, int theme) {
        // The theme argument is not used, and every instance gets CustomDialogTheme.
        super(context, R.style.CustomDialogTheme);
        // The context is cast to Activity, so passing a plain Context throws ClassCastException at
        // construction.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The views are inflated here rather than in onCreate so that the setters work before
        // show().
        mView = inflater.inflate(R.layout.dialog_check, null);
        mMessage = (TextView) mView.findViewById(R.id.text_message);
        mTitle = (TextView) mView.findViewById(R.id.text_title);
        btnOk = (Button) mView.findViewById(R.id.button_ok);
        btnCancel = (Button) mView.findViewById(R.id.button_cancel);
        mCheckBox = (CheckBox) mView.findViewById(R.id.dialog_check);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * This keeps a caller-set tag in mId. It does not set the dialog view's id.
     */
    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // Back and outside taps never close the dialog, so the buttons are the only way out.
        setCancelable(false);
    }


    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置文本内容
     */
    public void setMessageText(String message) {
        mMessage.setText(message);
    }

    /**
     * Set the text of the positive button, keeping the current listener.
     *
     * @param text The resource id of text display in the positive button
     */
    public CheckDialog setPositiveButton(int text) {
        // The current listener is kept, so setting the text after the listener does not clear it.
        return setPositiveButton(text, mOkListener);
    }

    /**
     * 积极按钮
     *
     * @param text 从String中获取的文本内容，例如：getString(R.string.ok)
     */
    public CheckDialog setPositiveButton(String text) {
        return setPositiveButton(text, mOkListener);
    }


    /**
     * Set a listener to be invoked when positive button of the dialog is
     * pressed.
     *
     * @param text     The resource id of the text displayed in the positive button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     */
    public CheckDialog setPositiveButton(int text,
                                         DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getString(text), listener);
    }

    /**
     * Set a listener to be invoked when positive button of the dialog is
     * pressed.
     *
     * @param text     The text displayed in the positive button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     */
    public CheckDialog setPositiveButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
        btnOk.setText(text);
        mOkListener = listener;
        return this;
    }

    /**
     * 否定按钮
     *
     * @param text 文本的字符串资源ID，例如：R.string.cancel
     */
    public CheckDialog setNegativeButton(int text) {
        // This reuses the current cancel listener, and null means the button only closes the
        // dialog.
        return setNegativeButton(text, mCancelListener);
    }

    /**
     * 否定按钮
     *
     * @param text 从String中获取的文本内容，例如：getString(R.string.cancel)
     */
    public CheckDialog setNegativeButton(String text) {
        return setNegativeButton(text, mCancelListener);
    }

    /**
     * 否定按钮
     *
     * @param text     文本的字符串资源ID，例如：R.string.cancel
     */
    public CheckDialog setNegativeButton(int text,
                                         DialogInterface.OnClickListener listener) {
        setNegativeButton(getContext().getString(text), listener);
        return this;
    }


    /**
     * @param text     从String中获取的文本内容，例如：getString(R.string.cancel)
     */
    public CheckDialog setNegativeButton(CharSequence text,
                                         DialogInterface.OnClickListener listener) {
        btnCancel.setText(text);
        mCancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only button_ok and button_cancel are wired to this handler, and any other id just
        // cancels.
        int id = v.getId();
        if (R.id.button_ok == id) {
            if (mOkListener != null) {
                mOkListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (R.id.button_cancel == id) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        // The dialog cancels after every click, even when no listener is set, and the listener
        // runs first so it can still read isChecked().
        cancel();
    }

    /**
     * 设置选框
     */
    public CheckDialog setCheckButton(int text) {
        // Text is a string resource id and is resolved by CheckBox.setText.
        mCheckBox.setText(text);
        return this;
    }

    public CheckDialog setCheckButton(CharSequence text) {
        mCheckBox.setText(text);
        return this;
    }

    public CheckDialog setChecked(boolean check) {
        mCheckBox.setChecked(check);
        return this;
    }

    /**
     * 获得CheckBox的选中状态
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }


}
