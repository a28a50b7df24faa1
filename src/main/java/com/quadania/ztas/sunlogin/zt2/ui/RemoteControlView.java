/*
 * Hosts a draggable floating ball that reveals one of two key panels, each a six-row horizontal
 * grid of at most 12 remote keys. Touching the ball shows the panel group and picks a panel from
 * the finger's x; dragging moves the ball inside the view's bounds, and lifting hides both panels.
 * Both panels start from the keys DiyKeyboardUtil returns and are refreshed by ConfigKeyboardEvent
 * on the main thread while the view is attached. Key taps, exit buttons and custom-keyboard
 * buttons go to the IControlListener given to setControlListener.
 */
package com.quadania.ztas.sunlogin.zt2.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadania.ztas.R;
import com.quadania.ztas.data.event.ConfigKeyboardEvent;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;
import com.quadania.ztas.sunlogin.zt2.util.DiyKeyboardUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlView extends RelativeLayout implements RemoteKeyAdapter.OnRemoteKeyClickListener {

    /**
     * Raw screen coordinates of the last touch event, used to turn each move into a delta.
     */
    private float lastX;
    private float lastY;
    private View mViewBall;
    /**
     * Container size in pixels, set only when the window gains focus; until then both are zero and
     * drag clamping uses those zeros.
     */
    private int containerHeight;
    private RecyclerView mRecyclerView;
    private View mViewExit;
    private View mViewControlLayer;
    private RecyclerView mRecyclerView2;
    private View mViewExit2;
    private View mViewControlLayer2;
    private View mViewDiyKeyboard;
    private View mViewDiyKeyboard2;
    private View mViewLayerGroup;

    private int containerWidth;
    private IControlListener mControlListener;
    private RemoteKeyAdapter mAdapter1;
    private RemoteKeyAdapter mAdapter2;

    public RemoteControlView(Context context) {
        super(context);
        init();
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation finishes, so lookup and adapter setup happen here
        // and not in the constructors.
        super.onFinishInflate();
        findView();
        initData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach so the bus holds no reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigKeyboardEvent(ConfigKeyboardEvent event) {
        List<RemoteKey> data = event.data;
        // Keys past the first 12 are dropped; subList returns a view backed by the event's list,
        // not a copy.
        if (data != null && data.size() > 12) {
            data = data.subList(0, 12);
        }
        // Both adapters hold one shared list object, so the second setData repeats the same
        // clear-and-copy into the list the first one just filled.
        notifyDataSetChanged(mAdapter1, data);
        notifyDataSetChanged(mAdapter2, data);
    }

    private void notifyDataSetChanged(RemoteKeyAdapter adapter, List<RemoteKey> list){
        if (adapter != null && list != null) {
            adapter.setData(list);
        }
    }

    private void initData() {
        List<RemoteKey> data = DiyKeyboardUtil.getKeyboard(getContext());
        if (data != null && data.size() > 12) {
            data = data.subList(0, 12);
        }
        // 侧边菜单初始化
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6, LinearLayoutManager.HORIZONTAL, false));
        // Six spans in a horizontal grid give six rows filled column by column, so 12 keys make
        // two columns; each panel gets its own KeyboardDecoration without the divider.
        mAdapter1 = new RemoteKeyAdapter(getContext(), data, this);
        mRecyclerView.addItemDecoration(new KeyboardDecoration(getContext()));
        mRecyclerView.setAdapter(mAdapter1);

        // 侧边菜单2初始化
        mRecyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 6, LinearLayoutManager.HORIZONTAL, false));
        mAdapter2 = new RemoteKeyAdapter(getContext(), data, this);
        mRecyclerView2.addItemDecoration(new KeyboardDecoration(getContext()));
        mRecyclerView2.setAdapter(mAdapter2);
    }

    private void findView() {
        mViewBall = findViewById(R.id.view_control_ball);
        mRecyclerView = findViewById(R.id.recycler_view);
        mViewExit = findViewById(R.id.ic_remote_exit);
        mViewControlLayer = findViewById(R.id.view_control_layer);
        mRecyclerView2 = findViewById(R.id.recycler_view_2);
        mViewExit2 = findViewById(R.id.ic_remote_exit_2);
        mViewControlLayer2 = findViewById(R.id.view_control_layer_2);
        mViewDiyKeyboard = findViewById(R.id.ic_remote_diy_keyboard);
        mViewDiyKeyboard2 = findViewById(R.id.ic_remote_diy_keyboard_2);
        mViewLayerGroup = findViewById(R.id.view_control_layer_group);

        // Only the ball takes touch; the exit and custom-keyboard buttons of both panels share one
        // click listener that dispatches by view id.
        mViewBall.setOnTouchListener(mOnBallTouchListener);
        mViewExit.setOnClickListener(mOnMenuClickListener);
        mViewExit2.setOnClickListener(mOnMenuClickListener);
        mViewDiyKeyboard.setOnClickListener(mOnMenuClickListener);
        mViewDiyKeyboard2.setOnClickListener(mOnMenuClickListener);
    }

    private OnTouchListener mOnBallTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean handled = true;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // On press the position is recorded and the panel group shown, with updateRule
                    // choosing which panel.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    updateRule(lastX);
                    mViewLayerGroup.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算移动的距离
                    float offsetX = lastX
                            - event.getRawX();
                    float offsetY = lastY
                            - event.getRawY();
                    // 计算新位置并限制在容器范围内
                    float y = mViewBall.getY() - offsetY;
                    // Adds the finger's movement since the last event to the ball position, then
                    // clamps it to 0 through container size minus ball size: with width 1080 and a
                    // 100px ball, x stays within 0 to 980.
                    float x = mViewBall.getX() - offsetX;
                    if (y < 0) {
                        y = 0;
                    } else if (y > containerHeight - mViewBall.getHeight()) {
                        y = containerHeight - mViewBall.getHeight();
                    }
                    if (x < 0) {
                        x = 0;
                    } else if (x > containerWidth - mViewBall.getWidth()) {
                        x = containerWidth - mViewBall.getWidth();
                    }
                    mViewBall.setX(x);
                    mViewBall.setY(y);
                    // The reference point advances on each move so deltas are not counted twice,
                    // and the panel choice follows the finger.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    updateRule(lastX);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mViewControlLayer.setVisibility(GONE);
                    mViewControlLayer2.setVisibility(GONE);
                    // On release both panels hide; if the ball rests exactly at the left edge it
                    // is tucked half off-screen, for example x = -50 for a 100px ball.
                    float offsetXx = lastX
                            - event.getRawX();
                    float transX = mViewBall.getX() - offsetXx;
                    if (transX == 0) {
                        transX = - mViewBall.getWidth() / 2;
                        mViewBall.setX(transX);
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    };

    private OnClickListener mOnMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (mControlListener != null) {
                switch (v.getId()) {
                    case R.id.ic_remote_diy_keyboard:
                    case R.id.ic_remote_diy_keyboard_2:
                        mControlListener.onDiyKeyboardClick();
                        break;
                    case R.id.ic_remote_exit_2:
                    case R.id.ic_remote_exit:
                        mControlListener.onExitClick();
                        break;
                }
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizes are read on focus gain because getHeight and getWidth are zero before layout.
        if (hasFocus) {
            containerHeight = getHeight();
            containerWidth = getWidth();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mViewBall.setVisibility(visibility);
    }

    private void updateRule(float x) {
        // The raw x is compared with half the view width minus the ball width: with width 1080 and
        // a 100px ball, x below 440 shows the first panel and hides the second, otherwise the
        // reverse.
        int visible1 = x < getWidth() / 2 - mViewBall.getWidth() ? VISIBLE : GONE;
        int visible2 = (visible1 == VISIBLE ? GONE : VISIBLE);
        setVisible(mViewControlLayer, visible1);
        setVisible(mViewControlLayer2, visible2);
    }

    private void setVisible(View view, int visibility) {
        // Skips setVisibility when the state already matches, since updateRule runs on every move.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setControlListener(IControlListener controlListener) {
        mControlListener = controlListener;
    }

    @Override
    public void onRemoteKeyClick(RemoteKey key) {
        if (mControlListener != null) {
            mControlListener.onKeyClick(key);
        }
    }

    public interface IControlListener{
        void onExitClick();
        void onDiyKeyboardClick();
        void onKeyClick(RemoteKey key);
    }
}
