/*
 * Full-size panel with a half-transparent dark background and one white row of icon-and-label
 * items pinned to the bottom. The row is built once in the constructor from two parallel arrays.
 * Tapping item i reports onChoose(i) to the listener, and any other tap on the panel reports
 * onCancle.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.zgas.R;

/**
 * 文件预览的“更多”操作面板：一行图标和文字，点击第 i 个回调 onChoose(i)
 */
public class ChooseControlView extends LinearLayout {

    public interface OnChooseControlListener {
        void onChoose(int choose);

        /** 点了面板外的暗处 */
        void onCancle();
    }

    private OnChooseControlListener mListener;

    public ChooseControlView(Context context, int[] imgs, String[] strings) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(Color.parseColor("#80000000"));
        // Fires for every tap that no item takes, including blank parts of the white row, because
        // the row itself is not clickable and passes the touch up.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancle();
                }
            }
        });
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The label array sets the item count, so imgs needs at least as many entries; a null
        // label array gives an empty row.
        int n = strings == null ? 0 : strings.length;
        for (int i = 0; i < n; i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_choose_control, row, false);
            ((ImageView) item.findViewById(R.id.img)).setImageResource(imgs[i]);
            ((TextView) item.findViewById(R.id.text)).setText(strings[i]);
            // Copied into a final local so each item's listener keeps its own position.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onChoose(index);
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnChooseControlListener(OnChooseControlListener listener) {
        mListener = listener;
    }
}
