/*
 * Device subclass whose name, model name and type come from setters, while the ID, domain, icon,
 * icon list, IP address and NIC getters all return null.
 */
package com.sec.android.allShareControlTab.setting;

import android.net.Uri;

import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Icon;

import java.util.ArrayList;

public class testDevice extends Device {	

	String DeviceModelName;
	Device.DeviceType DeviceType ;
	String DeviceName;

	@Override
	public String getID() {
		return null;
	}

	@Override
	public String getName() {
		return DeviceName;
	}

	@Override
	public String getModelName() {
		return DeviceModelName;
	}

	@Override
	public DeviceDomain getDeviceDomain() {
		return null;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType;
	}

	@Override
	public Uri getIcon() {
		return null;
	}

	@Override
	public ArrayList<Icon> getIconList() {
		return null;
	}

	@Override
	public String getIPAdress() {
		return null;
	}

	@Override
	public String getNIC() {
		return null;
	}
	
	/**
	 * No checks are made; each field stays null until its setter is called, so the matching getter
	 * returns null before that.
	 */
	public void setDeviceType(Device.DeviceType deviceType ){
		DeviceType = deviceType;
	}
	
	public void setDeviceName(String deviceName ){
		DeviceName = deviceName;
	}
	
	public void setDeviceModelName(String deviceModelName ){
		DeviceModelName = deviceModelName;
	}

}
