/*
 * Adds a tappable icon on the right edge of a text field, handling taps on that icon apart from
 * taps on the text. A styled attribute picks a mode: password visibility toggle or drop-down. init
 * installs the icon for that mode, and onTouchEvent tests each finger-up against the icon's
 * horizontal band. A tap inside the band runs doTouchLogic and hides the soft keyboard; a tap
 * elsewhere shows the keyboard and passes the event on. In drop-down mode the tap is forwarded to
 * the listener given to setOnRightIconClickListener.
 */
package com.quadania.ztas.ui.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quadania.ztas.R;
import com.quadania.ztas.util.ui.InputMethodUtil;

/**
 * 带有点击图标的EditText
 * 1. 可以设置点击类型
 */
public class ClickedEditText extends EditText {
    /**
     * 密码输入框
     */
    private static final int TYPE_PASSWORD = 0;
    /**
     * 下拉框选择，其余属性都可以忽略
     */
    private static final int TYPE_SPINNER = 1;

    /**
     * Mode read from attribute index 0 of the styleable; it is 0, the password mode, when the
     * attribute is absent.
     */
    private int mType;
    /**
     * Icon currently drawn on the right; its intrinsic width sets the tappable band checked in
     * onTouchEvent.
     */
    private Drawable mDrawable;
    private View.OnClickListener mOnRightIconClickListener;

    public ClickedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ClickedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClickedEditText(Context context) {
        // This constructor doesn't call init, so mType stays 0 and this class installs no icon.
        super(context);
    }

    /**
     * 初始化部件
     */
    private void init(AttributeSet attrs) {
        initByAttributeSet(attrs);

        // Starts from any right drawable given in the layout; for both known types it is replaced
        // just below.
        mDrawable = getCompoundDrawables()[2]; // 右边缘的图片Drawable

        if (mType == TYPE_PASSWORD) {
            // 设置密码图标
            mDrawable = getResources().getDrawable(R.drawable.eyes_close_icon);
        }else if(mType == TYPE_SPINNER){
            // 设置下拉箭头
            mDrawable = getResources().getDrawable(R.drawable.ic_spinner_login);
        }
        // setCompoundDrawables draws each drawable with the bounds it already has, so bounds are
        // set first; the left, top and bottom drawables are passed back unchanged.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],mDrawable,getCompoundDrawables()[3]);

        // With long-press off, the field gets no long-press text selection menu.
        setLongClickable(false);
    }

    /**
     * 根据类型初始化属性
     *
     * @param attrs
     */
    private void initByAttributeSet(AttributeSet attrs) {
        // The TypedArray is pooled, so it is recycled as soon as the mode has been read.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ClickedEditText, 0, 0);
        mType = ta.getInt(0, 0);
        ta.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: width 600, right padding 20 and an icon 48 wide give a band of 532 < x
                // < 580 in view coordinates; both ends are exclusive.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - mDrawable.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    doTouchLogic();
                    // 隐藏软键盘
                    InputMethodUtil.hideSoftKeyBoard(getContext(),this);
                    // Returning true consumes the finger-up, so the base class never handles it
                    // and the keyboard stays hidden.
                    requestFocus();
                    return true;
                }else{
                    // 显示软键盘
                    requestFocus();
                    InputMethodUtil.showSoftKeyBoard(getContext(),this);
                }
            }
        }
        // Reached for every event except a finger-up on the icon, and for all events when there is
        // no right drawable.
        return super.onTouchEvent(event);
    }

    /**
     * 针对情形，进行不同操作
     */
    private void doTouchLogic() {
        switch (mType){
            case TYPE_PASSWORD:
                // 按下密码，显示密码
                if (getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    // The type is compared to the text class with the visible variation, and this
                    // branch stores that same value, so the two branches alternate on each tap.
                    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // The icon swap tracks the new state: an open eye while the text is visible, a
                    // closed eye while it is masked.
                    mDrawable = getResources().getDrawable(R.drawable.eyes_open_icon);
                } else {
                    setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    mDrawable = getResources().getDrawable(R.drawable.eyes_close_icon);
                }
                // The new icon is bounded and installed the same way as in init.
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mDrawable, getCompoundDrawables()[3]);

                // After the input type changes, the cursor is placed at the end of the text.
                CharSequence charSequence = getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case TYPE_SPINNER:
                // With no listener set, a tap on the icon in this mode only hides the keyboard and
                // focuses the field.
                if(mOnRightIconClickListener!=null){
                    mOnRightIconClickListener.onClick(this);
                }

                break;
        }
    }

    /**
     * 当类型为Spinner时，点击图标affect
     *
     * @param onClickListener
     */
    public void setOnRightIconClickListener(View.OnClickListener onClickListener) {
        // Read only in drop-down mode; in password mode the icon tap toggles visibility and never
        // calls this listener.
        mOnRightIconClickListener = onClickListener;
    }

}
