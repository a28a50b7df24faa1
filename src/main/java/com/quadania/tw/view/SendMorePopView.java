/*
 * Abstract bottom popup holding a grid of icon-and-label items. Subclasses supply the items
 * through initGridDatas and may change the column and row count through initGridMatrixSize; both
 * run inside this constructor, before the subclass constructor body, so they cannot rely on fields
 * it sets. A tap passes the item's own index, not its grid position, to the listener. Showing and
 * dismissing also resize an optional brace view so the content above can make room.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 *	聊天“更多”弹框：按 initGridMatrixSize 给的列数排出 initGridDatas 的各项（图片、拍照、视频……），
 *	点一项回调它的 index
 */
public abstract class SendMorePopView {

    /**
     *	一项：回调用的 index、图标和文字资源
     */
    public static class SendGridModel {
        /**
         * Value given to the listener; it need not match the item's position in the list.
         */
        private final int index;
        private final int drawable;
        private final int text;

        public SendGridModel(int index, int drawable, int text) {
            this.index = index;
            this.drawable = drawable;
            this.text = text;
        }

        public int getIndex() {
            return index;
        }

        public int getDrawable() {
            return drawable;
        }

        public int getText() {
            return text;
        }
    }

    public interface OnSendMoreItemClickListener {
        public void onClick(int index);
    }

    private final Context mContext;
    private final PopupWindow mPopWindow;
    private final List<SendGridModel> mDatas;
    private OnSendMoreItemClickListener onSendMoreItemClickListener;
    /**
     * 弹框显示时把它撑到弹框的高度，收起时为 0，让上面的内容让开
     */
    private View mBackBraceView;
    private final int mHeight;

    public SendMorePopView(Context context, int width, int height) {
        mContext = context;
        mDatas = initGridDatas();
        Point size = initGridMatrixSize();
        float density = context.getResources().getDisplayMetrics().density;

        GridView grid = new GridView(context);
        grid.setNumColumns(size.x);
        // 12 dp in pixels (24 px at density 2), used as padding on every side and as the gap
        // between rows.
        int padding = (int) (12 * density);
        grid.setPadding(padding, padding, padding, padding);
        grid.setVerticalSpacing(padding);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSendMoreItemClickListener != null) {
                    onSendMoreItemClickListener.onClick(mDatas.get(position).getIndex());
                }
            }
        });
        // 每格 80dp 高，按行数定高度
        mHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? (int) (size.y * 80 * density) + padding * (size.y + 1) : height;
        // With WRAP_CONTENT the height is rows times 80 dp plus one padding per row gap and edge:
        // 2 rows at density 2 give 320 + 72 = 392 px; any other height is used as given. The popup
        // is not focusable, so it does not take focus from the window below.
        mPopWindow = new PopupWindow(grid, width, mHeight, false);
    }

    /** 各项 */
    public abstract List<SendGridModel> initGridDatas();

    /** 列数 x、行数 y */
    protected Point initGridMatrixSize() {
        // Four columns and two rows unless overridden; the row count only feeds the computed popup
        // height, while the number of cells comes from the item list.
        return new Point(4, 2);
    }

    public void setOnSendMoreItemClickListener(OnSendMoreItemClickListener listener) {
        this.onSendMoreItemClickListener = listener;
    }

    public void setBackBraceView(View backBraceView) {
        this.mBackBraceView = backBraceView;
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopWindow.setBackgroundDrawable(background);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void showAtLocation(View parent) {
        if (mBackBraceView != null) {
            // The brace grows before the popup shows so the content above moves out of its way;
            // the brace must already have layout params.
            mBackBraceView.getLayoutParams().height = mHeight;
            mBackBraceView.requestLayout();
        }
        // Anchored to the bottom of the parent's window with no offset.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (mBackBraceView != null) {
            mBackBraceView.getLayoutParams().height = 0;
            mBackBraceView.requestLayout();
        }
        mPopWindow.dismiss();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list from initGridDatas gives an empty grid.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is built on every call, since convertView is never reused; icons are
            // 48 dp square.
            SendGridModel model = mDatas.get(position);
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            float density = mContext.getResources().getDisplayMetrics().density;
            ImageView img = new ImageView(mContext);
            img.setImageResource(model.getDrawable());
            int size = (int) (48 * density);
            item.addView(img, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(mContext);
            text.setText(model.getText());
            text.setGravity(Gravity.CENTER);
            item.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return item;
        }
    }
}
