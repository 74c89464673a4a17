/*
 * All checks share one daemon Timer thread, so they run one after another and a slow connect
 * delays the rest. The map of tasks is guarded by the manager's lock, which the timer thread also
 * takes before removing its own entry.
 */
package com.sec.android.allsharecontrol.common;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;
import com.sec.android.allsharecontrol.devicefinder.DADeviceFinder;

/**
 * Watches each appliance that discovery found: every sCheckInterval ms it opens a TCP connection to
 * the appliance's control port at its location, and after MAX_FAILS failures in a row it tells the
 * listener that the appliance is gone and stops watching it. One watcher per MAC address.
 */
public class AliveCheckerListManager {
	public static final int MAX_FAILS = 2;
	/** The appliances' control port (the fac and washer services' AbstractRequestServiceThread.PORT). */
	private static final int PORT = 2878;
	/** How often each appliance is checked, in ms; tests shorten it. */
	public static int sCheckInterval = 10000;

	private static AliveCheckerListManager sInstance = null;
	private final Timer mTimer = new Timer("AliveChecker", true);
	private final HashMap<String, TimerTask> mCheckers = new HashMap<String, TimerTask>();

	public static synchronized AliveCheckerListManager getInstance() {
		if (sInstance == null) {
			sInstance = new AliveCheckerListManager();
		}
		return sInstance;
	}

	/** deviceType is DeviceItem.DEVICE_AIRCON_CONTROLLER, DEVICE_WASHER_CONTROLLER or DEVICE_DRYER_CONTROLLER. */
	public synchronized void addAliveCheckerDA(final DADeviceFinder.OnDeviceChangeListener listener,
			final String location, final SsdpModel ssdp, int deviceType) {
		final String mac = ssdp.getMacAddress();
		if (mCheckers.containsKey(mac)) {
			// Cancels the old watcher before replacing it, so a repeated add drops the old fail
			// count and starts counting afresh.
			mCheckers.remove(mac).cancel();
		}
		TimerTask checker = new TimerTask() {
			private int mFails = 0;

			@Override
			public void run() {
				Socket socket = new Socket();
				try {
					// The location is used as the host name. The timeout is half the interval,
					// 5000 ms for 10000, so a hung connect ends before the next period.
					socket.connect(new InetSocketAddress(location, PORT), sCheckInterval / 2);
					// Any success resets the count, so only failures in a row reach MAX_FAILS.
					mFails = 0;
				} catch (Exception e) {
					mFails++;
				} finally {
					try {
						socket.close();
					} catch (Exception e) {
					}
				}
				if (mFails >= MAX_FAILS) {
					synchronized (AliveCheckerListManager.this) {
						// A newer watcher for the same MAC may have replaced this one, so only an
						// entry that still points at this task is removed.
						if (mCheckers.get(mac) == this) {
							mCheckers.remove(mac);
						}
					}
					cancel();
					// Runs on the timer thread, outside the manager's lock.
					listener.onDeviceRemoved(ssdp);
				}
			}
		};
		mCheckers.put(mac, checker);
		// The first check comes one interval after scheduling. The period is fixed here, while the
		// timeout reads sCheckInterval again on every run.
		mTimer.schedule(checker, sCheckInterval, sCheckInterval);
	}
}
