/**
 * Stand-in for the countdown library's io.github.erehmi.countdown.CountDownTimers (not served): the
 * listener a CountDownTask ticks.
 */
package io.github.erehmi.countdown;

import android.view.View;

public final class CountDownTimers {

    private CountDownTimers() {
    }

    public interface OnCountDownListener {

        /** Called on each tick with the milliseconds left until the deadline. */
        void onTick(View view, long millisUntilFinished);

        /** Called once when the deadline is reached. */
        void onFinish(View view);
    }
}
