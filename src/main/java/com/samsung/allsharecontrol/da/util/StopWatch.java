/*
 * Measures wall-clock milliseconds between start() and stop(). stop() without a prior start()
 * throws, and the elapsed value reads 0 from start() until stop() runs.
 */
package com.samsung.allsharecontrol.da.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Stopwatch to measure elapsed time
 * 
 */
public class StopWatch {
	private Date mDateStart = null;
	private long mElapsedMiliSec = 0;

	/** Start stopwatch */
	public void start() {
		mElapsedMiliSec = 0;
		mDateStart = Calendar.getInstance().getTime();
	}

	/** Stop stopwatch */
	public void stop() {
		Date dateEnd = Calendar.getInstance().getTime();

		mElapsedMiliSec = dateEnd.getTime() - mDateStart.getTime();
	}

	/** Get elapsed time after 'start' & 'stop' */
	public long getElapsedTimeMiliSec() {
		return mElapsedMiliSec;
	}
}
