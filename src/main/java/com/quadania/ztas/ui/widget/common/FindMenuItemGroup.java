/*
 * A vertical LinearLayout whose first child is an inflated header row; any later children act as
 * collapsible sub items. XML attributes set the title, tip, icon, arrow, a menu type and an extra
 * string. A header click then does one of three things: it opens the extra as a URI in one of two
 * web activities, it toggles the sub items when the type is the group type, or it forwards to the
 * listener given through setOnClickListener. Sub items that are FindMenuSubItem stay hidden while
 * the account's user level is below their limit.
 */
package com.quadania.ztas.ui.widget.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.OriWebActivity;
import com.quadania.ztas.ui.activity.common.WebActivity;
import com.quadania.ztas.util.ui.PixelUtil;

public class FindMenuItemGroup extends LinearLayout {

    public static final int MENU_TYPE_ITEM = 0;
    /**
     * 打开URL
     */
    public static final int MENU_TYPE_URL = 1;

    /**
     * 分组
     */
    public static final int MENU_TYPE_GROUP = 2;

    /**
     * 打开Html
     */
    public static final int MENU_TYPE_URL_ORI = 3;

    /**
     * Header row built in findView; it is added before any XML-declared children, so it is always
     * child 0.
     */
    private View mContentView;
    /**
     * Clickable header area that receives mOnMenuClickListener; clicks on the group itself are not
     * wired.
     */
    private View mMenuView;

    private ImageView mIvLogo;
    private View mIconGroup;
    private TextView mTvTitle;
    public TextView mTvSubTitle;
    public TextView mTvMap;
    public TextView mTvTip;
    public TextView mTvDelete;
    public ImageView mIvArrow;

    /**
     * Selects the click branch in mOnMenuClickListener; it stays MENU_TYPE_ITEM (0) when the
     * attribute is absent or the one-argument constructor is used.
     */
    private int mMenuType;
    /**
     * Receives clicks only in the fallback branch, i.e. when no URL or group action applies.
     */
    private View.OnClickListener mOnClickListener;

    public FindMenuItemGroup(Context context) {
        super(context);

        init(context);
        initListener();
    }

    public FindMenuItemGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
        initAttrs(context, attrs);
    }

    public FindMenuItemGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttrs(context, attrs);
    }

    /**
     * Runs before initAttrs, so every view field initAttrs touches is already bound. The
     * one-argument constructor skips initAttrs, leaving the type as MENU_TYPE_ITEM, and wires
     * the header's click handler itself.
     */
    private void init(Context context) {
        setWillNotDraw(false);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.linear_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        findView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FindMenuItemGroup);

        String title = ta.getString(5);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        String summary = ta.getString(4);
        if (!TextUtils.isEmpty(summary)) {
            mTvTip.setText(summary);
        }

        // The arrow is hidden only when the attribute is explicitly false; a missing attribute
        // keeps it shown.
        boolean showArrow = ta.getBoolean(3, true);
        if (!showArrow) {
            mIvArrow.setVisibility(GONE);
        }

        // A resource id of 0 means no icon was given. The whole icon container is then hidden, and
        // the title gets 10dp of left padding in its place.
        int iconId = ta.getResourceId(1, 0);
        if (iconId != 0) {
            mIvLogo.setImageResource(iconId);
        } else {
            mIconGroup.setVisibility(GONE);
            mTvTitle.setPadding(PixelUtil.dp2px(10), 0, 0, 0);
        }

        mMenuType = ta.getInt(2, FindMenuItemGroup.MENU_TYPE_ITEM);
        mExtra = ta.getString(0);

        ta.recycle();

        // The header handler is wired here, after mMenuType and mExtra are read, because it
        // branches on both.
        initListener();
        initData();
    }

    public FindMenuItemGroup title(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public FindMenuItemGroup tip(String tip) {
        // A null tip is turned into an empty string, so passing null clears any tip set from XML.
        tip = tip == null ? "" : tip;
        mTvTip.setText(tip);
        return this;
    }

    public FindMenuItemGroup showArrow(boolean show) {
        mIvArrow.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    private void initListener() {
        mMenuView.setOnClickListener(mOnMenuClickListener);
    }

    private void initData() {
    }

    private void findView() {
        // Inflated without a parent, so the fixed 55.66dp height given next is what the header
        // gets when it is added to this layout.
        mContentView = View.inflate(getContext(), R.layout.find_item_group, null);
        mContentView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(55.66f)));

        mMenuView = mContentView.findViewById(R.id.rlMenuView);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tvTitle);
        mTvSubTitle = (TextView) mContentView.findViewById(R.id.tvSubTitle);
        mTvMap = (TextView) mContentView.findViewById(R.id.tvMap);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        mIvArrow = (ImageView) mContentView.findViewById(R.id.ivArrow);
        mIvLogo = (ImageView) mContentView.findViewById(R.id.ivLogo);
        mTvDelete = (TextView) mContentView.findViewById(R.id.tv_delete);
        mIconGroup = mContentView.findViewById(R.id.img_root);

        addView(mContentView);
    }

    /**
     * URI string for the two URL types. It is read only from XML, so it stays null with the
     * one-argument constructor and the URL branches are then skipped.
     */
    private String mExtra;
    private OnClickListener mOnMenuClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // The URL branches require a non-empty extra. For example, MENU_TYPE_URL with an empty
            // extra does not open anything; it falls through to the external listener.
            if (mMenuType == MENU_TYPE_URL && !TextUtils.isEmpty(mExtra)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.setData(Uri.parse(mExtra));
                getContext().startActivity(intent);
            } else if (mMenuType == MENU_TYPE_URL_ORI && !TextUtils.isEmpty(mExtra)){
                Intent intent = new Intent(getContext(), OriWebActivity.class);
                intent.setData(Uri.parse(mExtra));
                getContext().startActivity(intent);
            } else if (mMenuType == MENU_TYPE_GROUP && getChildCount() > 1) {
                // The next state is GONE if any sub item is currently visible, else VISIBLE, so
                // every sub item is set to that same state.
                int visible = VISIBLE;
                int count = getChildCount();
                for (int i = 1; i < count; i++) {
                    if (getChildAt(i).getVisibility() == VISIBLE) {
                        visible = GONE;
                        break;
                    }
                }
                for (int i = 1; i < count; i++) {
                    View v = getChildAt(i);
                    // True when the user-level check has already forced this child to GONE, so the
                    // shared toggle state must not override it.
                    boolean intercept = false;
                    if(v instanceof FindMenuSubItem)
                    {
                        // Example: a limit of 3 with a user level of 2 hides the item on every
                        // click, whether the group is expanding or collapsing.
                        int limitLevel = ((FindMenuSubItem)v).getLimitLevel();
                        long level = AccountManager.getInst().getUserLevel();
                        if(level < limitLevel)
                        {
                            intercept = true;
                            v.setVisibility(GONE);
                        }
                    }
                    if(!intercept)
                    {
                        v.setVisibility(visible);
                    }
                }

                // arrow_down marks the expanded state and arrow_right the collapsed one, following
                // the state just applied.
                if (visible == VISIBLE) {
                    mIvArrow.setImageResource(R.drawable.arrow_down);
                } else {
                    mIvArrow.setImageResource(R.drawable.arrow_right);
                }
            } else {
                if (mOnClickListener != null) {
                    // The group itself is passed as the clicked view, not the inner header view
                    // that actually received the touch.
                    mOnClickListener.onClick(FindMenuItemGroup.this);
                }
            }
        }
    };

    /**
     * Overridden to store the listener instead of registering it on this layout. It is invoked
     * from the header click handler, only for types that have no built-in action.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mOnClickListener = l;
    }


    @Override
    public void setVisibility(int visibility) {
        // In both branches the header's layout params are reset to full width and 55.66dp height
        // before the group's own visibility changes.
        if (visibility == VISIBLE) {
            mContentView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    PixelUtil.dp2px(55.66f)));
        } else {
            mContentView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    PixelUtil.dp2px(55.66f)));
        }

        super.setVisibility(visibility);
    }

    /**
     * 统一标题和副标题的样式
     */
    public void setSameTitleStyle(boolean  flag){
        // A false flag leaves both styles untouched. A true flag gives the subtitle the pixel size
        // of R.dimen.font1 and copies the title's current text color.
        if(flag){
            mTvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.font1));
            mTvSubTitle.setTextColor(mTvTitle.getCurrentTextColor());
        }
    }
}
