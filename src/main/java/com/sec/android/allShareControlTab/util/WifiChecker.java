/*
 * Tracks Wi-Fi connectivity and reports changes to one listener. Register it with the filter from
 * getIntentFilter(). On each connectivity broadcast it reads the Wi-Fi NetworkInfo and calls
 * onWifi. This happens on the first broadcast, and after that only when the state differs from the
 * last one reported.
 */
package com.sec.android.allShareControlTab.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiChecker extends BroadcastReceiver{
	ConnectivityManager conn;
	NetworkInfo wifi = null;
	IntentFilter filter;
	
	public interface OnWifiListener 
	{
		void onWifi(boolean b);
	}
	OnWifiListener wifiListener = null;
	
	public WifiChecker(Context c)
	{
		conn = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}	
	
	boolean preWifiState = false;
	public void onReceive(Context context, Intent intent) 
	{
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// IS_FIRST forces a report on the first broadcast, even when "disconnected" matches
			// the initial preWifiState of false.
			if(wifi.isConnected() != preWifiState || IS_FIRST)
			{
				if(wifi.isConnected())
				{
					if(wifiListener != null){
						wifiListener.onWifi(true);
					}
				}
				else
				{
					if(wifiListener != null) {
						wifiListener.onWifi(false);
					}
				}
				preWifiState = wifi.isConnected();
				IS_FIRST = false;
			}
		}
	}
	
	public void onWifi(boolean b) { }
	
	/* setter */
	public void setOnWifi(OnWifiListener l)
	{
		wifiListener = l;
	}
	
	/* getter */
	public IntentFilter getIntentFilter()
	{
		return filter;
	}
	public boolean isWifiConnected()
	{
		// This reports the last reading taken in onReceive, and false before any broadcast
		// arrives.
		return (wifi == null) ? false : wifi.isConnected();
	}
	
	boolean IS_FIRST = true;
}
