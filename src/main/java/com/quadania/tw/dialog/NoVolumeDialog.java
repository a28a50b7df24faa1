/*
 * Shows a popup without focus, centered on the given view's window. It fades in over 300 ms and, 3
 * seconds after showing, fades out and dismisses itself when that fade ends. The constructor
 * builds the popup once through initView, and showPopupWindow drives the timing through the two
 * animation helpers.
 */
package com.quadania.tw.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quadania.zgas.R;

public class NoVolumeDialog {

    int mWidth, mHeight;
    LinearLayout lin;
    View mView;
    PopupWindow dialog;
    Context context;

    public NoVolumeDialog(Context context) {
        this.context = context;
        initView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void initView(int width, int height) {
        mWidth = width;
        mHeight = height;
        mView = View.inflate(context, R.layout.popup_novolume, null);
        lin = (LinearLayout) mView.findViewById(R.id.lin);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        mView.setLayoutParams(lp);
        // Width and height come from the constructor as WRAP_CONTENT; false means the popup does
        // not take focus.
        dialog = new PopupWindow(mView, mWidth, mHeight, false);
        dialog.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tw_null));
    }

    public void showPopupWindow(View view) {
        dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        startAnimation();

        // Handler() binds to the calling thread's Looper, so showPopupWindow must run on a Looper
        // thread such as the UI thread. The 3000 ms counts from showing, so the content stays
        // fully visible for about 2.7 s after the 300 ms fade-in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                endAnimation();
            }
        }, 3000);
    }


    private void startAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the final alpha after the animation, so the content does not snap back
        // to its previous opacity.
        alphaAnimation.setFillAfter(true);
        lin.startAnimation(alphaAnimation);
    }

    private void endAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismiss runs only when the fade-out finishes and only if the popup is still
                // showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lin.startAnimation(alphaAnimation);
    }

}
