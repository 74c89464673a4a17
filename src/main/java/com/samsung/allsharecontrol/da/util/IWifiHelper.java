/*
 * Contract for SSID-based Wi-Fi operations: scan lookup, connecting with a password,
 * disconnecting, removing saved networks and reading the current SSID.
 */
package com.samsung.allsharecontrol.da.util;

import android.net.wifi.ScanResult;

public interface IWifiHelper {

	public boolean isExistInScanResult(String mSSID);
	
	public void connect(ScanResult result, String password);
	
	public void disconnect(String mSSID);
	
	public void connect(String mSSID, String password);
	
	public void removeNetwork(String mSSID);
	
	public String getCurrentSsid();
}
