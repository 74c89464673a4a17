/*
 * Counts down a millisecond budget and sleeps delay ms per delay() call. TimeoutDelay(1000, 300)
 * times out after four calls, with -200 remaining.
 */
package com.samsung.allsharecontrol.da.util;

public class TimeoutDelay {
	private int timeout = 0;
	private int delay = 0;

	public TimeoutDelay(int timeout, int delay) {
		this.timeout = timeout;
		this.delay = delay;
	}

	public void delay() {
		timeout -= delay;
		try {
			Thread.sleep(delay);
		} catch (Exception e) {
		}
	}

	public int getRemainTimeout() {
		return timeout;
	}

	public boolean isTimeout() {
		return (timeout <= 0);
	}
}
