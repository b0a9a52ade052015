package com.zendarel.gsyvideoplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a per-instance Handler, so onTick and onFinish run on the thread that
 * constructed the instance.
 */
public abstract class TickCountdown {
    private long stopTimeMillis;

    private boolean mCancelled = false;
    private final long millisInFuture;
    private final long countdownInterval;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countdownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public TickCountdown(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // The flag also stops a message already taken off the queue but waiting on this lock.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public final synchronized TickCountdown start() {
        // Clears an earlier cancel so the same instance can be started again.
        mCancelled = false;
        // A duration of zero or less calls onFinish at once, on the caller's thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
            // The first tick is sent at once, not after one interval.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }


    // Callback fired on regular interval with the time left until finished.
    public abstract void onTick(long millisUntilFinished);

    // Callback fired when the time is up.
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (TickCountdown.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        // Example: interval 1000 and onTick took 2500, so delay starts at -1500
                        // and ends at 500, skipping the missed ticks.
                        delay += countdownInterval;
                    }

                    // The last wait is exactly the time left, so onFinish lands on the stop time.
                    if (millisLeft < countdownInterval) {
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
