/*
 * Wraps CountDownTimer so a countdown can be paused and resumed: each tick stores the remaining
 * time, and start counts down from that stored value. The listener receives every tick and the
 * finish.
 */
package com.network.ads;

import android.os.CountDownTimer;

public class AdTimer {
    /**
     * Remaining milliseconds; set to 0 at finish, after which start does nothing.
     */
    private long timeLeft;
    private long intervalMillis;
    private CountDownTimer timer;
    private AdListener listener = null;
    private boolean stopped = true;

    public interface AdListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    /**
     * Both arguments are seconds; (30, 1) counts 30000 ms with a tick every 1000 ms.
     */
    public AdTimer(long seconds, long intervalSeconds) {
        this.timeLeft = seconds * 1000;
        this.intervalMillis = intervalSeconds * 1000;
    }

    public void cancel() {
        // start builds no timer for a zero or negative time, so there may be none to cancel
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * After pause, start resumes from timeLeft; paused with 12000 ms left, start runs a 12000 ms
     * countdown.
     */
    public void pause() {
        if (!this.stopped) {
            cancel();
        }

        this.stopped = true;
    }

    public void setAdTimerListener(AdListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (this.stopped && (this.timeLeft > 0)) {
            this.timer = new CountDownTimer(this.timeLeft, this.intervalMillis) {
                public void onTick(long millisUntilFinished) {
                    AdTimer.this.timeLeft = millisUntilFinished;

                    if (AdTimer.this.listener != null) {
                        AdTimer.this.listener.onTick(millisUntilFinished);
                    }
                }

                public void onFinish() {
                    AdTimer.this.timeLeft = 0;

                    if (AdTimer.this.listener != null) {
                        AdTimer.this.listener.onFinish();
                    }
                }
            };
            this.timer.start();

            this.stopped = false;
        }
    }
}
