/*
 * Tracks whether reads answer writes in time: checkWrite counts a pending write and restarts the
 * stopwatch, and checkRead counts one as answered, never going below zero.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import com.samsung.allsharecontrol.da.util.StopWatch;

public class ConnectionWatcher {
	private int mTimeout = 5000;
	private int mCountPair = 0;
	private StopWatch mStopWatch = new StopWatch();
	
	public ConnectionWatcher(int timeout)
	{
		mTimeout = timeout;
	}
	
	public void start()
	{
		mCountPair = 0;
		mStopWatch.start();
	}
	
	public void stop()
	{
		mCountPair = 0;
		mStopWatch.stop();
	}
	
	public void checkWrite()
	{
		mStopWatch.start();
		mCountPair++;
	}
	
	public void checkRead()
	{
		mStopWatch.stop();
		mCountPair--;
		if (mCountPair < 0)
			mCountPair = 0;
	}
	
	/**
	 * With writes pending, this is false once more than mTimeout ms have passed since the latest
	 * write; with a 5000 ms timeout, 6000 ms gives false.
	 */
	public boolean isValid()
	{
		if (mCountPair <= 0)
			return true;
		
		mStopWatch.stop();
		
		long mili = mStopWatch.getElapsedTimeMiliSec();
		if (mili > mTimeout)
			return false;
		else 
			return true;
	}
}
