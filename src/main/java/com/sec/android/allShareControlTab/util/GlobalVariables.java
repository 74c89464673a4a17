/*
 * Holds build switches and process-wide static state: the current Device, an empty device type and
 * a DeviceFinder shared between screens. Each setter overwrites the single stored value, and each
 * getter returns null until its value is set.
 */
package com.sec.android.allShareControlTab.util;

import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceFinder;

public class GlobalVariables {
	public static final boolean USE_TEST_CODE = false;
	public static final boolean USE_LOG_MODE = false;
	public static final boolean IS_RELEASE_VER = true;
	public static final String ON_SEARCH_KEY = "ONSEARCH";
	/**
	 * Android's action string for opening the system Wi-Fi settings screen.
	 */
	public static final String WIFI_SETTINGS = "android.settings.WIFI_SETTINGS";

	private static Device mDevice = null;
	private static Device.DeviceType mEmptyType = null;
	private static DeviceFinder mDFinder = null;
	
	public static void setCurrentDevice (Device device) {
		mDevice = device;
	}
	
	public static Device getCurrentDevice () {
		return mDevice;
	}
	
	public static void setEmptyDeviceType (Device.DeviceType deviceType) {
		mEmptyType = deviceType;
	}
	
	public static Device.DeviceType getEmptyDeviceType () {
		return mEmptyType;
	}
	
	public static void setDeviceFinder (DeviceFinder dFinder) {
		mDFinder = dFinder;
	}
	
	public static DeviceFinder getDeviceFinder () {
		return mDFinder;
	}
}
