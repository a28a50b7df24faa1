/*
 * Shows a grid of emoji icons in a non-focusable popup anchored to the bottom of a parent view.
 * The constructor inflates a sticky-header grid and fills it from EmojiManager, with the user's
 * own expressions first and then the full emoji map, then wraps it in a PopupWindow of the given
 * size. An optional spacer view is raised to the popup height while the popup is shown and set
 * back to zero on dismiss. Tapping a cell that has a drawable reports its model and position to
 * the registered listener.
 */
package com.quadania.component.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadania.component.R;
import com.quadania.component.utils.PxUtils;
import com.quadania.component.widget.stickygridview.StickyGridHeadersGridView;
import com.quadania.component.widget.stickygridview.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiPopView2 {
    
    /**
     * Cell size and row spacing in dp; initView converts them to pixels in mEmojiHeight and
     * mEmojiVerticalSpace.
     */
    private final static float EMOJI_HEIGHTF = 45;
    private final static float EMOJI_VERTICALSPACEF = 10;
    private int mEmojiHeight;
    private int mEmojiVerticalSpace;
    
    /**
     * Pixel height of rowNum rows of cells plus the gaps between them.
     */
    private int mGridViewHeight;
    
    // 显示3行表情
    private int rowNum = 3;
    
    // 一页显示7列
    private int colNum = 7; 
   
    private View mEmojiView;
    /**
     * Spacer in the host layout that makes room for the popup. When it is null, showing and
     * dismissing leave the layout untouched.
     */
    private View mBackBraceView;
    
    private int mWidth;
    private int mHeight;
    
    private EmojiManager emojiManager;
    private final Context mContext;
    private PopupWindow mPopWindow;
    private StickyGridHeadersGridView gridView;
    private List<EmojiModel> emojiData;
    private StickyGridViewAdapter adapter;
    
    private OnEmojiItemSelectListener onEmojiItemSelectListener;
    
    /**
     * Passed to EmojiManager.getUserExpressions only when not empty; otherwise the grid holds just
     * the standard emojis.
     */
    private String userExpressions;

    public int getHeight() {
        // Starts as the constructor height and changes only through setHeight.
        return this.mPopWindow.getHeight();
    }

    public View getBackBraceView() {
		return mBackBraceView;
	}

	public void setBackBraceView(View backBraceView) {
		this.mBackBraceView = backBraceView;
	}

	public EmojiPopView2(Context context, int width, int height, String userExpressions) {
        mContext = context;
        this.userExpressions = userExpressions;
        // mContext and userExpressions must be set before initView, because createEmojiList reads
        // userExpressions.
        initView(width, height);
    }

    private void initView(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;

        mEmojiView = View.inflate(mContext, R.layout.view_sticky_gridview, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                ,LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        gridView = (StickyGridHeadersGridView) mEmojiView.findViewById(R.id.asset_grid);

        // The adapter receives this same list object, so the grid and this class see one list.
        emojiData = createEmojiList();

        mEmojiHeight = PxUtils.dip2px(mContext, EMOJI_HEIGHTF);
        mEmojiVerticalSpace = PxUtils.dip2px(mContext, EMOJI_VERTICALSPACEF);
        // Must run after the two pixel conversions above, since it reads them.
        mGridViewHeight = calcGridViewHeight();

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                ,LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        gridView.setAreHeadersSticky(false);
        // Seven columns per row; each cell is mEmojiHeight pixels square, as getView sets.
        gridView.setNumColumns(colNum);
        gridView.setVerticalSpacing(mEmojiVerticalSpace);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setLayoutParams(p);
        adapter = new StickyGridViewAdapter(mContext, emojiData);
        gridView.setAdapter(adapter);

        mEmojiView.setLayoutParams(lp);

        // The false flag makes the popup non-focusable, so it does not take focus from the window
        // beneath it.
        mPopWindow = new PopupWindow(mEmojiView, mWidth, mHeight, false);

        mPopWindow.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.drawable.dialog_frame));
    }

    protected List<EmojiModel> createEmojiList() {
        // Stores the shared manager in emojiManager as a side effect before reading from it.
        this.emojiManager = EmojiManager.getInstance();
        
        List<EmojiModel> emojiModels = new ArrayList<EmojiModel>();
        if (!TextUtils.isEmpty(userExpressions)) {
        	emojiModels.addAll(emojiManager.getUserExpressions(userExpressions));
		}
        
        Map<String, EmojiModel> emojisMap = emojiManager.getEmojisMap();
        // Map values follow the map's own iteration order and come after all user expressions, so
        // user items take the first grid positions.
        emojiModels.addAll(new ArrayList<EmojiModel>(emojisMap.values()));
        
        return emojiModels;
    }

    private int calcGridViewHeight() {
        // 3行
        return mEmojiHeight * rowNum + mEmojiVerticalSpace * (rowNum - 1);
    }

    public void setHeight(int height) {
        mPopWindow.setHeight(height);
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopWindow.setBackgroundDrawable(background);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopWindow.setOnDismissListener(onDismissListener);
    }

    public void setOnEmojiItemSelectListener(OnEmojiItemSelectListener onEmojiItemSelectListener){
        this.onEmojiItemSelectListener = onEmojiItemSelectListener;
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void dismiss() {
    	if (mBackBraceView != null) {
			// Collapses the spacer before the popup closes, giving its room back to the host
			// layout.
			mBackBraceView.getLayoutParams().height = 0;
			mBackBraceView.requestLayout();
		}
        mPopWindow.dismiss();
    }

    public void showAtLocation(View parent) {
    	if (mBackBraceView != null) {
	    	// Changes the layout params value and requests a new layout so the spacer is
	    	// measured again.
	    	mBackBraceView.getLayoutParams().height=mHeight;
	    	mBackBraceView.requestLayout();
		}
        // Anchored at the bottom of the parent's window with no offset. The spacer above uses
        // mHeight from the constructor, not a value later passed to setHeight.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnEmojiItemSelectListener {
        public void onSelect(EmojiModel model, int position);
    }
    
    /**
     * Adapter over the shared emoji list. getView and getHeaderView build a new view on every call
     * and ignore convertView.
     */
    class StickyGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        private final Context mContext;
        private final List<EmojiModel> emojiData;

        public StickyGridViewAdapter(Context context, List<EmojiModel> data) {
            mContext = context;
            this.emojiData = data;
        }

        @Override
        public long getHeaderId(int position) {
            // Consecutive items with the same user-expression value share one header section, so
            // such items must stay together in the list.
            return emojiData.get(position).getUserExpression();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            // A value of 0 gets the all-expressions title. Any other value gets the
            // user-expressions title with extra top padding.
            if (emojiData.get(position).getUserExpression() == 0) {
                textView.setPadding(PxUtils.dip2px(mContext, 12), 0, 0, 0);
                textView.setText(mContext.getString(R.string.all_expressions));
            } else {
                textView.setPadding(PxUtils.dip2px(mContext, 12), PxUtils.dip2px(mContext, 12), 0, 0);
                textView.setText(mContext.getString(R.string.user_expressions));
            }
            return textView;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return emojiData == null ? 0 : emojiData.size();
        }

        @Override
        public Object getItem(int position) {
            return emojiData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final EmojiModel mModel = emojiData.get(position);
            // A drawable id of 0 gives a blank cell with no selector or image, and that cell also
            // ignores taps.
            final int d = mModel.getDrawable();
            ImageView v = new ImageView(mContext);
            // Square cell mEmojiHeight pixels on each side, with the icon inset by 9 dp of padding
            // on every edge.
            AbsListView.LayoutParams p = new AbsListView.LayoutParams(mEmojiHeight, mEmojiHeight);
            v.setLayoutParams(p);

            int padding = PxUtils.dip2px(mContext, 9);
            v.setPadding(padding, padding, padding, padding);

            if (d != 0) {
                v.setBackgroundResource(R.drawable.emoji_selector);
                v.setImageResource(d);
                v.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // The position is stored as a tag and read back in the click handler.
            v.setTag(Integer.valueOf(position));
            
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener is set or the cell is blank.
                    if (onEmojiItemSelectListener != null && d != 0) {
                        Integer pos = (Integer) v.getTag();
                        onEmojiItemSelectListener.onSelect(mModel, pos);
                    }
                }
            });
            return v;
        }
    }

}
