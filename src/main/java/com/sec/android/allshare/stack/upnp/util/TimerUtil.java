/*
 * Sleeps the calling thread for a random delay below the given bound, in milliseconds.
 */
package com.sec.android.allshare.stack.upnp.util;

import com.sec.android.allshare.stack.util.DLog;

public final class TimerUtil {

    private static final String TAG = "TimerUtil";

    public final static void waitRandom(int time) {
        // Math.random() is in [0,1) and the cast truncates, so a time of 500 gives 0 to 499 ms. A
        // negative time makes Thread.sleep throw, and that is only logged.
        int waitTime = (int) (Math.random() * time);
        long sleepMillis = waitTime;
        try {
            Thread.sleep(sleepMillis);
        }
        catch (Exception e) {
            DLog.w_stack(TAG, "waitRandom Exception", e);
        }
    }

}
