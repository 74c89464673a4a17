/*
 * Tracks requests that have been written but not yet answered. isValid fails only when at least
 * one is pending and the stopwatch time since the latest write exceeds the timeout in
 * milliseconds. For example, with timeout 5000, one checkWrite and no checkRead for 6000 ms, it
 * returns false.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import com.samsung.allsharecontrol.da.util.StopWatch;

public class ConnectionWatcher {

	private int mTimeout = 5000;
	private int mCountPair = 0;
	private StopWatch mStopWatch = new StopWatch();
	
	public ConnectionWatcher(int timeout) {
		mTimeout = timeout;
	}
	
	public void start() {
		mCountPair = 0;
		mStopWatch.start();
	}
	
	public void stop() {
		mCountPair = 0;
		mStopWatch.stop();
	}
	
	public void checkWrite() {
		
		mStopWatch.start();
		mCountPair++; 
	}
	
	public void checkRead() {
		mStopWatch.stop();
		mCountPair--;
		// A read without a matching write clamps the count at zero, so it cannot hide a later
		// pending write.
		if (mCountPair < 0) {
			mCountPair = 0;
		}
	}
	
	public boolean isValid() {
		boolean result = true; 
		
		if (mCountPair <= 0) {
			result = true;
		} else {
			mStopWatch.stop();
			long mili = mStopWatch.getElapsedTimeMiliSec();
			if (mili > mTimeout) {
				result = false;
			} else {
				result = true;
			}
		}
		
		return result;
	}
}
