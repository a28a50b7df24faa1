/*
 * Builds a styled dialog from one inflated layout with a title, a message, a custom content area
 * and left and right buttons, all set through setters before create(). Content setters append rows
 * to lin_view and mostly hide the message. Item rows carry their index as a tag, and the shared
 * click listeners pass it to itemListener. create() only adjusts the button bar from the buttons'
 * visibility and returns the Dialog for the caller to show. Dismissing drops the multi-choice
 * adapter.
 */
package com.quadania.tw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadania.tw.adapter.dialog.MultiListDialogAdapter;
import com.quadania.zgas.R;
import com.quadania.ztas.util.ui.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**对话框工具类*/
public class CustomDialog {

    /**
     * Container for custom content: every content setter appends to it, so calling several of them
     * stacks their rows in call order.
     */
    LinearLayout lin_view;
    LinearLayout lin_btn;
    TextView text_title;
    TextView text_content;
    TextView btn_left;
    TextView btn_right;
    Dialog dialog;
    MultiListDialogAdapter mMultiDialogAdapter;
    /**
     * Receives item clicks with the row index; the setItems and single-choice setters assign it,
     * and each call replaces the previous one.
     */
    DialogInterface.OnClickListener itemListener;
    Context context;
    View view, ll_size, line_btn, line_content;

    public CustomDialog(Context context) {
        this.context = context;
        // Field initializers run before the constructor body, so finishListener and
        // itemClickListener already exist when init and the later setters use them.
        init();
    }

    void init() {
        dialog = new Dialog(context, R.style.CustomDialog);
        view = View.inflate(context, R.layout.dialog_custom, null);

        // These three are looked up as plain Views because only their layout params or visibility
        // change later.
        ll_size = view.findViewById(R.id.ll_size);
        line_btn = view.findViewById(R.id.line_btn);
        line_content = view.findViewById(R.id.line_content);
        lin_btn = (LinearLayout) view.findViewById(R.id.lin_btn);
        lin_view = (LinearLayout) view.findViewById(R.id.lin_view);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_content = (TextView) view.findViewById(R.id.text_content);
        btn_left = (TextView) view.findViewById(R.id.btn_left);
        btn_right = (TextView) view.findViewById(R.id.btn_right);

        dialog.setContentView(view);

        // Because the adapter is cleared on dismiss, getMultiDialogAdapter returns null once the
        // dialog has closed, so selections must be read before dismissing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mMultiDialogAdapter != null) {
                    mMultiDialogAdapter = null;
                }
            }
        });
    }

    public void setView(View view) {
        // Shows the custom area and hides the message text; the view is appended after any content
        // already added.
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        lin_view.addView(view);
    }


    public void setSize(LinearLayout.LayoutParams lp) {
        // Replaces the sizing container's layout params; does nothing if the layout has no
        // ll_size.
        if (ll_size != null) {
            ll_size.setLayoutParams(lp);
        }
    }

    public void setTitle(String title) {
        // A null or empty title hides the title row instead of showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            text_title.setText(title);
            text_title.setVisibility(View.VISIBLE);
        } else {
            text_title.setVisibility(View.GONE);
        }
    }

    public void setTitle(int title) {
        // A resource id of 0 means no title and hides the row.
        if (title != 0) {
            text_title.setText(context.getString(title));
            text_title.setVisibility(View.VISIBLE);
        } else {
            text_title.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        // A null or empty message leaves the current text unchanged, and visibility is never
        // touched here.
        if (!TextUtils.isEmpty(message))
            text_content.setText(message);
    }

    public void setMessage(int message) {
        // An id of 0 leaves the current text unchanged.
        if (message != 0)
            text_content.setText(context.getString(message));
    }

    /** 显示选择忽略操作*/
    public CheckBox setIgnoreCbx(){
        // Appends a row that toggles a checkbox when tapped and returns the checkbox, so the
        // caller can read its state. The message stays visible and gets 17dp top and 10dp bottom
        // margins; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        lin_view.setVisibility(View.VISIBLE);
        View view = View.inflate(context, R.layout.dialog_cbx_ignore, null);
        final CheckBox cbx = (CheckBox) view.findViewById(R.id.cbx);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row flips the box; the null check covers a layout without
                // R.id.cbx.
                if (cbx != null){
                    cbx.setChecked(!cbx.isChecked());
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, 0, 0, PixelUtil.dp2px(10));
        lin_view.setLayoutParams(lp);

        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(-1, -2);
        contentLp.setMargins(0, PixelUtil.dp2px(17), 0, PixelUtil.dp2px(10));
        text_content.setLayoutParams(contentLp);
        lin_view.addView(view);
        return cbx;
    }


    /**
     * 显示副标题
     */
    public void setSubMessage(String subMessage){
        // Works like setIgnoreCbx but appends a text row. Here the message width is WRAP_CONTENT
        // instead of MATCH_PARENT.
        lin_view.setVisibility(View.VISIBLE);
        View view = View.inflate(context, R.layout.dialog_sub_message, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.setMargins(0, 0, 0, PixelUtil.dp2px(10));
        lin_view.setLayoutParams(lp);

        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(-2, -2);
        contentLp.setMargins(0, PixelUtil.dp2px(17), 0, PixelUtil.dp2px(10));
        text_content.setLayoutParams(contentLp);

        TextView tv = (TextView) view.findViewById(R.id.tv_sub_message);
        tv.setText(subMessage);
        lin_view.addView(view);
    }

    public void setItems(int ids, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        // Rows come from a string-array resource. itemClickListener reads the index tag, reports
        // the row and then dismisses.
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        String[] items = context.getResources().getStringArray(ids);
        for (int i = 0; i < items.length; i++) {
            View view = View.inflate(context, R.layout.dialog_custom_item, null);
            TextView text = (TextView) view.findViewById(R.id.text_item);
            View lineView = view.findViewById(R.id.line);
            text.setText(items[i]);
            view.setTag(i);
            view.setOnClickListener(itemClickListener);
            // Hides the divider only under the last row: with 3 items only i = 2 meets 2 >= 2. An
            // empty array adds no rows.
            if (i >= items.length - 1)
                lineView.setVisibility(View.GONE);
            lin_view.addView(view);
        }
    }

    public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // Same as the resource version but takes the caller's array; toString is called on each
        // element, so elements must be non-null.
        itemListener = listener;
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        for (int i = 0; i < items.length; i++) {
            View view = View.inflate(context, R.layout.dialog_custom_item, null);
            TextView text = (TextView) view.findViewById(R.id.text_item);
            View lineView = view.findViewById(R.id.line);
            text.setText(items[i].toString());
            view.setTag(i);
            view.setOnClickListener(itemClickListener);
            if (i >= items.length - 1)
                lineView.setVisibility(View.GONE);
            lin_view.addView(view);
        }
    }

    public void setSingleChoiceItems(int itemsId, int position, DialogInterface.OnClickListener listener) {
        // The radio buttons are only displayed. A click goes through itemClickListener, which
        // reports the index and dismisses, so the check mark never moves before the dialog closes.
        itemListener = listener;
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        String[] items = context.getResources().getStringArray(itemsId);
        for (int i = 0; i < items.length; i++) {
            View view = View.inflate(context, R.layout.dialog_custom_item, null);
            TextView text = (TextView) view.findViewById(R.id.text_item);
            RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
            View lineView = view.findViewById(R.id.line);
            text.setText(items[i].toString());
            view.setTag(i);
            view.setOnClickListener(itemClickListener);
            rb.setVisibility(View.VISIBLE);
            if (i >= items.length - 1)
                lineView.setVisibility(View.GONE);
            // Checks the initial choice; a position outside 0..length-1 leaves every radio
            // unchecked.
            if (i == position)
                rb.setChecked(true);
            lin_view.addView(view);
        }
    }

    public void setSingleChoiceItems(CharSequence[] items, int position, DialogInterface.OnClickListener listener) {
        // Array counterpart of the resource version, with the same dismiss-on-click behaviour.
        itemListener = listener;
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        for (int i = 0; i < items.length; i++) {
            View view = View.inflate(context, R.layout.dialog_custom_item, null);
            TextView text = (TextView) view.findViewById(R.id.text_item);
            RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
            View lineView = view.findViewById(R.id.line);
            text.setText(items[i].toString());
            view.setTag(i);
            view.setOnClickListener(itemClickListener);
            rb.setVisibility(View.VISIBLE);
            if (i >= items.length - 1)
                lineView.setVisibility(View.GONE);
            if (i == position)
                rb.setChecked(true);
            lin_view.addView(view);
        }
    }

    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkItems) {
        // Unlike the other item setters, this uses a ListView backed by MultiListDialogAdapter,
        // sets no item listener and does not close the dialog. Selections are read through
        // getMultiDialogAdapter.
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        ListView view = (ListView) View.inflate(context, R.layout.list_view, null);
        List<String> list = new ArrayList<String>();
        // Null or empty items give an empty list; checkItems is passed to the adapter unchanged.
        if (items != null && items.length > 0) {
            for (CharSequence item : items) {
                list.add(String.valueOf(item));
            }
        }
        mMultiDialogAdapter = new MultiListDialogAdapter(context, list, checkItems);
        view.setAdapter(mMultiDialogAdapter);
        lin_view.addView(view);
    }

    public MultiListDialogAdapter getMultiDialogAdapter() {
        // Null before setMultiChoiceItems is called and after the dialog is dismissed.
        return mMultiDialogAdapter;
    }


    public void setZTSingleChoiceItems(CharSequence[] items, int position, DialogInterface.OnClickListener listener) {
        // Keeps the dialog open on selection. A click on a row or its radio checks only the radio
        // whose tag equals the clicked index, then reports that index.
        itemListener = listener;
        lin_view.setVisibility(View.VISIBLE);
        text_content.setVisibility(View.GONE);
        final RadioButton[] rbs = new RadioButton[items.length];
        for (int i = 0; i < items.length; i++) {
            View view = View.inflate(context, R.layout.dialog_custom_item, null);
            TextView text = (TextView) view.findViewById(R.id.text_item);
            RadioButton rb = (RadioButton) view.findViewById(R.id.rb);
            // The radio and its row carry the same index, so the shared listener works whichever
            // of the two was clicked.
            rb.setTag(i);
            rb.setEnabled(true);
            rbs[i] = rb;
            View lineView = view.findViewById(R.id.line);
            text.setText(items[i].toString());
            view.setTag(i);
            View.OnClickListener listener1 = new View.OnClickListener() {
                public void onClick(View v) {
                    // With no itemListener a click does nothing, and the check mark does not move
                    // either.
                    if (itemListener != null) {
                        int num = (Integer) v.getTag();
                        for (RadioButton rb : rbs) {
                            rb.setChecked(num == (Integer) rb.getTag());
                        }
                        itemListener.onClick(dialog, num);
                    }
                }
            };
            view.setOnClickListener(listener1);
            rb.setOnClickListener(listener1);
            rb.setVisibility(View.VISIBLE);
            if (i >= items.length - 1)
                lineView.setVisibility(View.GONE);
            // Marks the initial choice; an out-of-range position leaves all radios unchecked.
            if (i == position)
                rb.setChecked(true);
            lin_view.addView(view);
        }
    }


    public void resetPositiveButtonClickListener(final View.OnClickListener listener) {

        // Replaces only the right button's click handler: it calls the listener if non-null and
        // always dismisses. Text and visibility are left to setPositiveButton.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });
    }

    public void setNegativeButton(String btn, final DialogInterface.OnClickListener listener) {
        // Making the button visible matters to create(), which styles the button bar from
        // visibility. A non-null listener receives which = 0 before the dialog is dismissed;
        // otherwise the click only closes the dialog.
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(btn);
        if (listener != null)
            btn_left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(dialog, 0);
                    dialog.dismiss();
                }
            });
        else
            btn_left.setOnClickListener(finishListener);
    }

    public void setNegativeButton(int btn, final DialogInterface.OnClickListener listener) {
        // Resource-id form of the left button, with the same which = 0 reporting.
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(context.getString(btn));
        if (listener != null)
            btn_left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(dialog, 0);
                    dialog.dismiss();
                }
            });
        else
            btn_left.setOnClickListener(finishListener);
    }

    public void setPositiveButton(String btn, final DialogInterface.OnClickListener listener) {
        // Right-button counterpart, reporting which = 1 to the listener before dismissing.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(btn);
        if (listener != null)
            btn_right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(dialog, 1);
                    dialog.dismiss();
                }
            });
        else
            btn_right.setOnClickListener(finishListener);
    }

    public void setPositiveButton(int btn, final DialogInterface.OnClickListener listener) {
        // Resource-id form of the right button, reporting which = 1.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(context.getString(btn));
        if (listener != null)
            btn_right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(dialog, 1);
                    dialog.dismiss();
                }
            });
        else
            btn_right.setOnClickListener(finishListener);
    }

    public Dialog create() {
        // Call this after the button setters, because it reads their visibility. With no visible
        // button the bar keeps its layout state. With both visible it shows the divider and gives
        // each button its left or right background. With one visible it gives that button the
        // single-button background.
        if (isHaveButtonVisible()) {
            lin_btn.setVisibility(View.VISIBLE);
            line_content.setVisibility(View.VISIBLE);
            if (isFullButtonVisible()) {
                line_btn.setVisibility(View.VISIBLE);
                btn_left.setBackgroundResource(R.drawable.dialog_custom_left);
                btn_right.setBackgroundResource(R.drawable.dialog_custom_right);
            } else if (btn_left.getVisibility() == View.VISIBLE) {
                btn_left.setBackgroundResource(R.drawable.dialog_custom_buttom);
            } else {
                btn_right.setBackgroundResource(R.drawable.dialog_custom_buttom);
            }
        }
        // Returns the underlying Dialog; nothing here calls show().
        return dialog;
    }

    //左右两个按钮是否都显示
    private boolean isFullButtonVisible() {
        return btn_right.getVisibility() == View.VISIBLE
                && btn_left.getVisibility() == View.VISIBLE;
    }

    //是否有底部按钮显示
    private boolean isHaveButtonVisible() {
        return btn_right.getVisibility() == View.VISIBLE || btn_left.getVisibility() == View.VISIBLE;
    }

    //关闭该dialog
    View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used when a button has no listener; dismisses only if the dialog is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };

    //dialog的监听事件
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // The tag was set to the row index when the rows were built. The dialog closes
                // after every item click, with or without a listener.
                int num = (Integer) v.getTag();
                itemListener.onClick(dialog, num);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
}
