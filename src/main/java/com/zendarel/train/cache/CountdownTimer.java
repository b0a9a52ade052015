/*
 * Runs a countdown in whole seconds. start() records the seconds left, reports that value at once,
 * and launches a TickThread that sleeps one second per loop and posts each tick to the main
 * looper. Each tick decrements remaining and reports hours, minutes and seconds to the listener.
 * At zero or below the thread is stopped and onFinish follows the last update. pause() stops only
 * the thread and leaves running set, so resume() can start a fresh thread from the current
 * remaining count.
 */
package com.zendarel.train.cache;

import android.os.Handler;
import android.os.Looper;

import com.zendarel.frame.log.Logs;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts down whole seconds on a background thread and reports each tick on the main thread.
 */
public class CountdownTimer {

    private CountdownListener listener;

    /**
     * start() replaces this with a new counter each time, and onTick decrements it on the main
     * thread.
     */
    public AtomicInteger remaining;

    private AtomicBoolean running = new AtomicBoolean(false);

    private Handler mHandler;
    private TickThread ticker;

    public CountdownTimer() {
        // Ticks are posted through this handler, so every listener callback runs on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void start(int seconds, CountdownListener listener) {
        // A start while a countdown is active, including a paused one, is ignored, so stop() must
        // come first to restart.
        if (!running.get()) {
            this.listener = listener;
            this.remaining = new AtomicInteger(seconds);
            running.set(true);
            if (ticker != null)
                ticker.stopTicking();
            // The first update fires at once with the full count, before the first one-second
            // sleep.
            notifyTick(seconds);
            startTicker();
        }
    }

    private void notifyTick(int seconds) {
        if (seconds <= 0) {
            // Reaching zero stops the thread and clears running, but the update and onFinish below
            // still fire for this value.
            stop();
        }

        // Example: 3725 seconds gives h=1, m=(3725-3600)/60=2 and s=5, and update receives 3725000
        // millis.
        int h = seconds / 3600;
        int m = (seconds - h * 3600) / 60;
        int s = seconds - h * 3600 - m * 60;

        if (listener != null) {
            listener.update(seconds * 1000, h, m, s);
            if (seconds <= 0) {
                listener.onFinish();
            }
        }
    }

    public void stop() {
        if (ticker != null) {
            ticker.stopTicking();
        }
        running.set(false);
    }

    private void startTicker() {
        ticker = new TickThread(() -> CountdownTimer.this.onTick());
        ticker.startTicking();
    }

    private void onTick() {
        int r = remaining.decrementAndGet();
        notifyTick(r);
    }

    public void pause() {
        if (ticker != null) {
            ticker.stopTicking();
        }
    }

    public void resume() {
        if (running.get()) {
            // A paused ticker has running false, so a new thread is started; a live thread is left
            // alone so that two threads never tick together.
            if (ticker == null || !ticker.running) {
                startTicker();
            }
        }
    }

    private class TickThread extends Thread {
        private HeartListener listener;
        private volatile boolean running = false;

        public TickThread(HeartListener listener) {
            this.listener = listener;
        }

        public void startTicking() {
            running = true;
            start();
        }

        public void stopTicking() {
            running = false;
            // Clearing the listener also drops ticks that are already posted but not yet run,
            // because postHeart checks it again on the main thread.
            listener = null;
        }

        @Override
        public void run() {
            // After stopTicking the loop ends once the current sleep returns; an interrupted sleep
            // is logged and the loop carries on.
            while (running) {
                try {
                    sleep(1000);
                } catch (Exception e) {
                    Logs.logE(e);
                }
                if (listener != null) {
                    mHandler.post(() -> postHeart());
                }
            }
        }

        private void postHeart() {
            if(listener!=null) {
                listener.heart();
            }
        }
    }

    private interface HeartListener {
        void heart();
    }

    public interface CountdownListener {

        void update(int millisUntilFinished, int hour, int min, int sec);

        void onFinish();

    }

}
