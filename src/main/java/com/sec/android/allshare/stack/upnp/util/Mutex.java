/*
 * Non-reentrant lock built on this object's monitor: lock() waits until a flag is clear and then
 * sets it, and unlock() clears the flag and wakes every waiter.
 */
package com.sec.android.allshare.stack.upnp.util;

import com.sec.android.allshare.stack.util.DLog;

public class Mutex {

    private final String mTag = getClass().getSimpleName();

    private boolean mSyncLock = false;

    public synchronized void lock() {

        // The loop recheck lets one woken thread take the flag while the others go back to
        // waiting. A thread that calls lock twice without unlocking blocks forever.
        while (mSyncLock) {
            try {
                wait();
            }
            catch (Exception e) {
                DLog.w_stack(mTag, "lock Exception", e);
            }
        }
        mSyncLock = true;
    }

    public synchronized void unlock() {
        mSyncLock = false;
        notifyAll();
    }
}
