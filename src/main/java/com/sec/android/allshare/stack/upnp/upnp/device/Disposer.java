/*
 * A daemon thread waits on this object's monitor, then calls removeExpiredDevices on the control
 * point, and loops. stop clears the thread field and wakes it so it returns, while dispose only
 * wakes it for an early pass. setName takes effect only if it is called before start.
 */
package com.sec.android.allshare.stack.upnp.upnp.device;

import com.sec.android.allshare.stack.upnp.upnp.ControlPoint;

/**
 * Asks the control point to remove its expired devices every monitoring interval, or at once when
 * a device requests it.
 */
public class Disposer implements Runnable {
	private final ControlPoint mCtrlPoint;
	private String mName = "Disposer";
	private Thread mThread = null;

	public Disposer(ControlPoint ctrlPoint) {
		mCtrlPoint = ctrlPoint;
	}

	public void setName(String name) {
		mName = name;
	}

	public synchronized void start() {
		mThread = new Thread(this, mName);
		mThread.setDaemon(true);
		mThread.start();
	}

	public synchronized void stop() {
		mThread = null;
		notifyAll();
	}

	/**
	 * Ends the current wait, so that expired devices go now.
	 */
	public synchronized void dispose() {
		notifyAll();
	}

	@Override
	public void run() {
		Thread thisThread = Thread.currentThread();
		while (true) {
			synchronized (this) {
				try {
					if (mThread == thisThread)
						wait(mCtrlPoint.getExpiredDeviceMonitoringInterval() * 1000);
				} catch (InterruptedException e) {
					return;
				}
				if (mThread != thisThread)
					return;
			}
			mCtrlPoint.removeExpiredDevices();
		}
	}
}
