/*
 * Shows one message as a dialog, with no layout of its own, and finishes when that dialog is
 * dismissed. The "type" extra picks the kind: a plain text dialog that can be made non-cancelable,
 * a tip dialog built from a MobileAppMessageBox, or a confirm box whose button choice is sent back
 * through GameManager. onCreate and onNewIntent both route the intent through parseMsgData.
 * showCommonDialog is the static entry point: it starts this activity when the app's package is on
 * top and posts a notification otherwise.
 */
package com.quadania.ztas.ui.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.data.entry.MobileAppMessageBox;
import com.braredex.chat.socket.data.response.team.MobileAppConfirmBoxMsg;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.utils.ActivityUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.ztas.R;

public class MessageBoxActivity extends BaseActivity {

    /**
     * The extra key and its three accepted values. A missing key falls back to TYPE_TIP_MSG_BOX,
     * and any other value finishes the activity at once.
     */
    public static final String KEY_TYPE = "type";
    public static final int TYPE_CONFIRM_BOX_MSG = 0x0101;
    public static final int TYPE_TIP_MSG_BOX = 0x0102;
    public static final int TYPE_COMMON_DIALOG = 0x0103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseMsgData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseMsgData(intent);
    }

    private void parseMsgData(Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras has nothing to show, so the activity closes immediately.
        if (bundle == null) {
            finish();
            return;
        }
        int type = bundle.getInt(KEY_TYPE, TYPE_TIP_MSG_BOX);
        switch (type) {
            case TYPE_COMMON_DIALOG:
                // A missing "force" reads as false, which keeps the dialog cancelable. With force
                // true, back presses and outside taps cannot close it.
                boolean isForce = bundle.getBoolean("force");
                String msg = bundle.getString("msg");
                // A null or empty msg closes the activity instead of showing a blank dialog.
                if (!TextUtils.isEmpty(msg)) {
                    Dialog dialog = DialogUtils.createNormalDialog(
                            mContext, -1, getString(R.string.hint), msg,
                            getString(R.string.sure), null, null, null);
                    dialog.setCancelable(!isForce);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
                break;
            case TYPE_TIP_MSG_BOX:
                // The same "msg" key holds a String or a different parcelable depending on the
                // kind, so the type extra must match what the sender put under it.
                MobileAppMessageBox tipBox = bundle.getParcelable("msg");
                showMessageTip(tipBox);
                break;
            case TYPE_CONFIRM_BOX_MSG:
                final MobileAppConfirmBoxMsg confirmMsg = bundle.getParcelable("msg");
                if (confirmMsg != null) {
                    // negativeText stays null for types 1 and 2 and becomes the cancel label for
                    // every other type, for example type 3. It is passed on as the second button's
                    // text.
                    String negativeText = null;
                    // confirm box types 1 and 2 get no cancel button
                    if (confirmMsg.type != 1 &&
                            confirmMsg.type != 2) {
                        negativeText = getString(R.string.cancel);
                    }
                    showMessageBox(confirmMsg, negativeText);
                }
                break;
            default:
                finish();
        }
    }

    private void showMessageTip(MobileAppMessageBox tipBox) {
        // A null tip finishes the activity without showing anything.
        if (tipBox != null) {
            Dialog dialog = DialogUtils.createNormalDialog(mContext,
                    -1, getString(R.string.hint), tipBox.getMsg(),
                    getString(R.string.sure), null, null, null);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    private void showMessageBox(final MobileAppConfirmBoxMsg confirmMsg,
                                String negativeText) {
        if (confirmMsg != null) {
            Dialog dialog = DialogUtils.createNormalDialog(mContext,
                    -1,
                    getString(R.string.hint), confirmMsg.getMsg(),
                    getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sure answers the confirm box with 1 and cancel answers with 0, and
                            // both calls pass the box's own type.
                            GameManager.getInst().reqAnsConfirmBox(confirmMsg.type, 1);
                        }
                    },
                    negativeText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            GameManager.getInst().reqAnsConfirmBox(confirmMsg.type, 0);
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            // Non-cancelable, so back presses and outside taps cannot close the box without one of
            // its buttons.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            finish();
        }
    }

    public static void showCommonDialog(boolean force, String msg) {
        // Uses the application context so the method can be called without an activity. That is
        // also why FLAG_ACTIVITY_NEW_TASK is needed to start the activity below.
        Context context = MyApplication.getAppInstance().getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putBoolean("force", force);
        bundle.putInt(KEY_TYPE, TYPE_COMMON_DIALOG);
        // When another package is on top, the same bundle and message text go to
        // NotificationHelper.send with notification id 10 instead of opening a dialog.
        if (ActivityUtils.isTopPackage(context, context.getPackageName())) {
            Intent intent = new Intent(context, MessageBoxActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            NotificationHelper.send(context, 10, bundle, "提示", msg);
        }

    }
}
