/*
 * Dialog with a text field for a passpod value. On confirm it hides the keyboard, rejects empty
 * input with a toast, or hands the text to the ZTCallback and dismisses. Pressing Enter in the
 * field runs the same confirm handler. clear empties the field, and setCallback sets the receiver.
 */
package com.quadania.ztas.ui.fragment.account;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.quadania.ztas.R;
import com.quadania.ztas.util.ui.InputMethodUtil;
import com.quadania.ztas.util.ui.ToastUtil;

public class PasspodDialogFragment extends DialogFragment {
    /**
     * When no callback is set, confirming still dismisses the dialog, and the text goes nowhere.
     */
    private ZTCallback<String> mCallback;

    private EditText mEdtPasspod;
    private TextView mTvConfirm;

    /**
     * The keyboard is hidden before validation, so it closes even when the empty-input toast keeps
     * the dialog open.
     */
    private View.OnClickListener mOnConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodUtil.hideInputMethod(getActivity());
            String pwd = mEdtPasspod.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show("密保不得为空");
            } else {
                if (mCallback != null) {
                    mCallback.call(pwd);
                }
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state.
                dismissAllowingStateLoss();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_passpod, null);
        // A transparent window background lets only the layout's own drawable show around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(view);
        return view;
    }

    private void initView(View view) {
        mEdtPasspod = (EditText) view.findViewById(R.id.edt_passpod);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(mOnConfirmClickListener);
        mEdtPasspod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean ret = false;
                // Enter submits like the confirm button. Only the key release triggers it; the
                // press is still consumed so it does not reach the field.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        mOnConfirmClickListener.onClick(mTvConfirm);
                    }
                    ret = true;
                }
                return ret;
            }
        });
    }

    /**
     * Does nothing before onCreateView has run, because the field is still null then.
     */
    public void clear() {
        if (mEdtPasspod != null) {
            mEdtPasspod.setText("");
        }
    }

    public void setCallback(ZTCallback<String> callback) {
        mCallback = callback;
    }
}
