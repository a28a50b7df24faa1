/**
 * Stand-in for the countdown library's io.github.erehmi.countdown.CountDownTask (not served): ticks
 * a listener for a view on the main thread, every interval, until a deadline on the
 * SystemClock.elapsedRealtime() clock. Each view has at most one count-down; starting another for
 * the same view replaces it.
 */
package io.github.erehmi.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class CountDownTask {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<View, Ticker> mTickers = new HashMap<>();

    private CountDownTask() {
    }

    public static CountDownTask create() {
        return new CountDownTask();
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public CountDownTask until(View view, long deadline, long interval, CountDownTimers.OnCountDownListener listener) {
        cancel(view);
        Ticker ticker = new Ticker(view, deadline, interval, listener);
        mTickers.put(view, ticker);
        mHandler.post(ticker);
        return this;
    }

    public void cancel(View view) {
        Ticker ticker = mTickers.remove(view);
        if (ticker != null) {
            mHandler.removeCallbacks(ticker);
        }
    }

    public void cancel() {
        for (Ticker ticker : mTickers.values()) {
            mHandler.removeCallbacks(ticker);
        }
        mTickers.clear();
    }

    private final class Ticker implements Runnable {
        private final View view;
        private final long deadline;
        private final long interval;
        private final CountDownTimers.OnCountDownListener listener;

        Ticker(View view, long deadline, long interval, CountDownTimers.OnCountDownListener listener) {
            this.view = view;
            this.deadline = deadline;
            this.interval = interval;
            this.listener = listener;
        }

        @Override
        public void run() {
            long left = deadline - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mTickers.remove(view);
                listener.onFinish(view);
                return;
            }
            listener.onTick(view, left);
            // the next tick comes a whole interval later, or at the deadline if that is sooner
            mHandler.postDelayed(this, Math.min(interval, left));
        }
    }
}
