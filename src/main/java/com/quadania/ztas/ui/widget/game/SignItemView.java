/*
 * A FrameLayout wrapping one inflated sign-in cell. XML attributes can set the day text and gift
 * icon, and the public view fields let callers change text, masks and groups directly.
 * setGiftNameAndCount fills the detail text from a formatted string resource.
 */
package com.quadania.ztas.ui.widget.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.ztas.R;

public class SignItemView extends FrameLayout {
    public TextView mTvDay;
    public ImageView mIvGift;
    public TextView mTvGiftDetail;
    public View  mMask;
    public View  mGiftGroup;

    public SignItemView(Context context) {
        super(context);
        init(context);
    }

    public SignItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttrs(context, attrs);
    }

    public SignItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttrs(context, attrs);
    }

    /**
     * The cell is inflated without a parent and then added as the only child, so the view fields
     * point into that child.
     */
    private void init(Context context) {
        View view = View.inflate(context, R.layout.recycler_item_game_sign, null);

        mTvDay = (TextView) view.findViewById(R.id.tv_day);
        mIvGift = (ImageView) view.findViewById(R.id.iv_gift);
        mTvGiftDetail = (TextView) view.findViewById(R.id.tv_gift_detail);
        mMask = view.findViewById(R.id.rl_done_mask);
        mGiftGroup = view.findViewById(R.id.rl_gift_group);

        addView(view);
    }

    /**
     * Must run after init, because it writes into mTvDay and mIvGift. An empty title or a missing
     * icon leaves the inflated defaults in place.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SignItemView);

        String title = ta.getString(1);
        if (!TextUtils.isEmpty(title)) {
            mTvDay.setText(title);
        }

        int iconId = ta.getResourceId(0, 0);
        if (iconId != 0) {
            mIvGift.setImageResource(iconId);
        }

        ta.recycle();
    }

    /**
     * The name and count are substituted, in that order, into R.string.game_sign_gift_info to form
     * the detail text.
     */
    public void setGiftNameAndCount(String giftName,int giftCount){
        mTvGiftDetail.setText(getContext().getString(R.string.game_sign_gift_info,giftName,giftCount));
    }
}
