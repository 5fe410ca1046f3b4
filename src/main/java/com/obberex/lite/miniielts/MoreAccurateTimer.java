package com.obberex.lite.miniielts;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown whose ticks are scheduled on a fixed grid from the start time, so a slow onTick does
 * not push later ticks back. The no-argument Handler binds to the constructing thread's Looper.
 * The timer must therefore be created on a thread with a Looper, and callbacks run on that thread.
 */
public abstract class MoreAccurateTimer {
    /**
     * Total countdown duration in millis.
     */
    private final long mMillisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    private long mNextTime;

    private long mStopTimeInFuture;
    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call to
     *   {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public MoreAccurateTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        // mCancelled also stops a message that is already being handled. start clears it again.
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public final synchronized MoreAccurateTimer start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish synchronously inside start, with no ticks.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mNextTime = SystemClock.uptimeMillis();
            mStopTimeInFuture = mNextTime + mMillisInFuture;
            // The first tick comes one interval after start, or at the stop time if that is
            // sooner. For example, start at 1000 with a duration of 5000 and an interval of 1000
            // gives a stop time of 6000 and a first message at 2000.
            mNextTime = mNextTime + mCountdownInterval;
            mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG), Math.min(mNextTime, mStopTimeInFuture));
        }
        return this;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (MoreAccurateTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.uptimeMillis();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long currentTime = SystemClock.uptimeMillis();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    do {
                        // Always advances at least one interval and skips slots that are already
                        // past. For example, if the next slot was 3000 and onTick ended at 4500,
                        // the next slot becomes 5000. countDownInterval must be positive; with 0
                        // this loop never ends once the clock passes mNextTime.
                        mNextTime = mNextTime + mCountdownInterval;
                    } while (currentTime > mNextTime);

                    // The last message is clamped to the stop time, so onFinish fires at the stop
                    // time and not at a later grid slot.
                    if(mNextTime<mStopTimeInFuture){
                        sendMessageAtTime(obtainMessage(MSG), mNextTime);
                    }else {
                        sendMessageAtTime(obtainMessage(MSG), mStopTimeInFuture);
                    }
                }
            }
        }
    };

}
