/*
 * Shows one gift cell by inflating a layout that holds a tag label and a name label. Focus is
 * shown through the view's selected state. setData picks the tag text from the item's bind and
 * multiplier fields.
 */
package com.quadania.ztas.ui.widget.lucky;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.quadania.ztas.R;

public class PanelItemView extends FrameLayout implements ILuckView{
    private TextView mTvTag;
    private TextView mTvName;


    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item, this);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }


    @Override
    public void setCurrentFocus(boolean isFocus) {
        // The selected state is what marks the focused cell, so any highlight comes from selector
        // resources in the inflated layout.
        setSelected(isFocus);
    }

    @Override
    public void setData(LaoShiGiftProto.LaoShiGiftItemInfo info) {
        // An unbound item wins over a multiplier: bind 0 with multi 3 shows the unbound tag. bind
        // set with multi 1 or less hides the tag. INVISIBLE keeps the tag's space in the layout.
        if(info.getBind() == 0){
            mTvTag.setVisibility(VISIBLE);
            mTvTag.setText("非绑");
        }else if(info.getMulti() > 1){
            mTvTag.setVisibility(VISIBLE);
            mTvTag.setText(info.getMulti() + "倍");
        }else {
            mTvTag.setVisibility(INVISIBLE);
        }
        mTvName.setText(CommonUtil.getGBKString(info.getObjname()));
        mTvName.setVisibility(VISIBLE);
    }
}
