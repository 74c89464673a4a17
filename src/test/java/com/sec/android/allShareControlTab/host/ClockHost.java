/*
 * Replaces Robolectric's SystemClock.sleep with a real wait measured against System.nanoTime, so
 * code that sleeps on a background thread really pauses.
 */
package com.sec.android.allShareControlTab.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock where Robolectric differs from Android: SystemClock.sleep waits for real on the
 * thread that calls it, as a device does (an interrupt does not cut it short, and is kept), instead
 * of moving the clock forward. Registered for every test in robolectric.properties.
 */
@Implements(SystemClock.class)
public class ClockHost extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long ms) {
		long end = System.nanoTime() + ms * 1000000L;
		boolean interrupted = false;
		// Sleeps the time left, rounded up to whole milliseconds: with 2.3 ms left, (2300000 +
		// 999999) / 1000000 gives 3, so the wait never ends early.
		for (long left = ms; left > 0; left = (end - System.nanoTime() + 999999L) / 1000000L) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
