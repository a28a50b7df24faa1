/*
 * Shows a date-choosing dialog, built from one layout with a DatePicker and shortcut buttons, and
 * reports through ICustomDateListener. Each constructor calls onCreate with the picker, so the
 * caller can set it up before the dialog is shown. The ok, clear and range buttons run set, which
 * reads the picker, formats it as yyyy-MM-dd, calls onSet and then onFinish, and dismisses. The
 * today button moves the picker without closing, while the cancel button and a cancel of the
 * dialog end in onFinish alone. updateTitle writes a date into the title and greys out the today
 * button when that date is today.
 */
package com.quadania.tw.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *	自定义 日期选择对话框
 */
public class CustomDateDialog extends Dialog {

    /**
     * onSet receives monthOfYear zero-based, as DatePicker reports it. After the clear button, all
     * three numbers are zero.
     */
    public interface ICustomDateListener {
        public void onCreate(DatePicker datePicker);

        public void onSet(String text, int year, int monthOfYear, int dayOfMonth);

        void onFinish();
    }

    private final ICustomDateListener mICustomDateListener;
    private final DatePicker mDatePicker;
    /**
     * Kept in a field because updateTitle toggles it later; each constructor looks it up again.
     */
    private Button btn_today;
    private Context mContext;

    /**
     * btn_today is assigned here and in the three- and four-argument constructors.
     */
    public CustomDateDialog(Context context, ICustomDateListener linstener) {
        // Full variant: every shortcut button is shown and wired.
        super(context);
        mICustomDateListener = linstener;
        this.mContext = context;

        setContentView(R.layout.dialog_date);

        btn_today = (Button) findViewById(R.id.btn_today);
        btn_today.setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_tomorrow).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_week).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_next_week).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_month).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_next_month).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_clear).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_cancel).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_ok).setOnClickListener(dialogClicklistener);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);

        // Called after the picker is found but before any date is set, so the listener can init
        // the picker or keep a reference to it.
        linstener.onCreate(mDatePicker);

        // Runs when the dialog is cancelled, such as by back, but not on dismiss(), so the dismiss
        // calls in the click handling do not fire onFinish a second time.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mICustomDateListener.onFinish();
            }
        });

    }

    /**
     * 日期选择界面
     *
     * @param context              上下文
     * @param isHidenToday         是否隐藏今天按钮
     */
    public CustomDateDialog(Context context, boolean isHidenToday, ICustomDateListener linstener) {
        super(context);
        mICustomDateListener = linstener;
        this.mContext = context;

        setContentView(R.layout.dialog_date);

        // Hiding the today button changes only its visibility; it is still wired below.
        if (isHidenToday) {
            findViewById(R.id.btn_today).setVisibility(View.GONE);
        }
        btn_today = (Button) findViewById(R.id.btn_today);
        findViewById(R.id.btn_today).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_tomorrow).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_week).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_next_week).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_month).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_next_month).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_clear).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_cancel).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_ok).setOnClickListener(dialogClicklistener);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);

        linstener.onCreate(mDatePicker);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mICustomDateListener.onFinish();
            }
        });
    }

    /**
     * 日期选择界面，可隐藏底部快捷按钮和清除按钮
     */
    public CustomDateDialog(Context context, boolean isHidenBottom, boolean isHidenClear, ICustomDateListener linstener) {
        super(context);
        mICustomDateListener = linstener;
        this.mContext = context;

        setContentView(R.layout.dialog_date);

        // With the bottom hidden, the two shortcut rows and view1/view2 go away and their wiring
        // is skipped. btn_today still gets its listener after the branch.
        if (isHidenBottom) {
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
            findViewById(R.id.layoutFirst).setVisibility(View.GONE);
            findViewById(R.id.layoutSecond).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_today).setOnClickListener(dialogClicklistener);
            findViewById(R.id.btn_tomorrow).setOnClickListener(dialogClicklistener);
            findViewById(R.id.btn_week).setOnClickListener(dialogClicklistener);
            findViewById(R.id.btn_next_week).setOnClickListener(dialogClicklistener);
            findViewById(R.id.btn_month).setOnClickListener(dialogClicklistener);
            findViewById(R.id.btn_next_month).setOnClickListener(dialogClicklistener);
        }
        // btn_clear is only hidden; its listener is still attached below.
        if (isHidenClear) {
            findViewById(R.id.btn_clear).setVisibility(View.GONE);
        }
        btn_today = (Button) findViewById(R.id.btn_today);
        findViewById(R.id.btn_clear).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_cancel).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_ok).setOnClickListener(dialogClicklistener);
        findViewById(R.id.btn_today).setOnClickListener(dialogClicklistener);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);

        linstener.onCreate(mDatePicker);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mICustomDateListener.onFinish();
            }
        });

    }


    public void initDate(int year, int monthOfYear, int dayOfMonth, DatePicker.OnDateChangedListener onDateChangedListener) {
        // DatePicker.init sets the shown date and the change listener in one call; monthOfYear is
        // zero-based, with 0 for January.
        mDatePicker.init(year, monthOfYear, dayOfMonth, onDateChangedListener);
    }


    public DatePicker getDatePicker() {
        return this.mDatePicker;
    }

    /**
     * Being a final field initializer, this exists before the constructor bodies hand it to the
     * buttons.
     */
    private final View.OnClickListener dialogClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // With isToday true, set neither reports nor dismisses, so the dialog stays open
                // showing the new date and the user can still confirm with ok.
                case R.id.btn_today:// 今天
                    DateUtils.setToday(mDatePicker);
                    set(false, true);
                    break;
                case R.id.btn_ok:
                    //获取日期时间
                    set(false, false);

                    break;
                case R.id.btn_cancel:// 取消
                    mICustomDateListener.onFinish();
                    dismiss();
                    break;
                // Clear reports the picker's formatted text but zeros for year, month and day,
                // which lets the listener tell a clear from a pick.
                case R.id.btn_clear:
                    set(true, false);
                    break;
                // Each range shortcut moves the picker through DateUtils, then confirms at once
                // and closes the dialog.
                case R.id.btn_week:
                    DateUtils.setWeek(mDatePicker);
                    set(false, false);
                    break;
                case R.id.btn_month:
                    DateUtils.setMonth(mDatePicker);
                    set(false, false);
                    break;
                case R.id.btn_tomorrow:
                    DateUtils.setTomorrow(mDatePicker);
                    set(false, false);
                    break;
                case R.id.btn_next_week:
                    DateUtils.setNextWeek(mDatePicker);
                    set(false, false);
                    break;
                case R.id.btn_next_month:
                    DateUtils.setNextMonth(mDatePicker);
                    set(false, false);
                    break;
            }
        }
    };

    private void set(boolean isClear, boolean isToday) {
        // Focus is cleared first so a value still being typed into the picker fields is committed
        // before it is read. The date text S below is computed from the picker after this point.
        mDatePicker.clearFocus();
        mDatePicker.clearChildFocus(getCurrentFocus());

        // Calendar.getInstance starts at the current moment; only year, month and day are
        // replaced, and the pattern drops the time of day. The month stays zero-based from the
        // picker into Calendar, and MM prints it one-based, so month index 0 becomes 01.
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        // A new formatter is made on each call and uses the default locale.
        DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        String S = format1.format(calendar.getTime());

        // isClear is checked first. With isClear false and isToday true, nothing is reported and
        // the dialog stays open.
        if (isClear) {
            mICustomDateListener.onSet(S, 0, 0, 0);
            mICustomDateListener.onFinish();
            CustomDateDialog.this.dismiss();
        } else if (!isToday) {
            mICustomDateListener.onSet(S, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            mICustomDateListener.onFinish();
            CustomDateDialog.this.dismiss();
        }
    }

    public void updateTitle(long date) {
        // The title shows weekday, date and year in the device's format.
        setTitle(android.text.format.DateUtils.formatDateTime(getContext(), date, android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY));
        // 判断日期是否为当天  如果是当天今天按钮为灰色
        if (DateUtils.getFormatDateFromLong(Calendar.getInstance().getTimeInMillis()).equals(DateUtils.getFormatDateFromLong(date))) {
            // Two moments whose DateUtils.getFormatDateFromLong strings match count as today. The
            // today button then stops taking clicks until a later call sees a different date.
            btn_today.setClickable(false);
            btn_today.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
        } else {
            btn_today.setClickable(true);
            btn_today.setTextColor(mContext.getResources().getColor(R.color.tw_black));
        }
    }
}
