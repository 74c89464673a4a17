/*
 * A daemon thread waits on this object's monitor for the interval, asks the control point to renew
 * its subscriptions, and repeats. stop clears the thread field and wakes the thread so that it
 * exits.
 */
package com.sec.android.allshare.stack.upnp.upnp.control;

import com.sec.android.allshare.stack.upnp.upnp.ControlPoint;

/**
 * Renews the control point's event subscriptions at a fixed interval, shorter than the
 * subscription times devices grant.
 */
public class RenewSubscriber implements Runnable {
	private static final long INTERVAL = 120 * 1000;
	private final ControlPoint mCtrlPoint;
	private Thread mThread = null;

	public RenewSubscriber(ControlPoint ctrlPoint) {
		mCtrlPoint = ctrlPoint;
	}

	public synchronized void start() {
		mThread = new Thread(this, "RenewSubscriber");
		mThread.setDaemon(true);
		mThread.start();
	}

	public synchronized void stop() {
		mThread = null;
		notifyAll();
	}

	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		while (true) {
			synchronized (this) {
				try {
					if (mThread == thisThread)
						wait(INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
				// This is checked after every wake, because stop's notifyAll ends the wait early.
				// A thread left over from an earlier start also exits here once mThread points
				// elsewhere.
				if (mThread != thisThread)
					return;
			}
			mCtrlPoint.renewSubscriberService();
		}
	}
}
