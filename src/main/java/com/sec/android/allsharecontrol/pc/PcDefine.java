/*
 * Holds one DeviceImpl reference, which stays null until setmDeviceImpl is called; there is no
 * other state or logic.
 */
package com.sec.android.allsharecontrol.pc;

import com.sec.android.allsharecontrol.common.DeviceImpl;

public class PcDefine {
	
	
	private DeviceImpl mDeviceImpl = null;
	
	public DeviceImpl getmDeviceImpl() {
		return mDeviceImpl;
	}

	public void setmDeviceImpl(DeviceImpl mDeviceImpl) {
		this.mDeviceImpl = mDeviceImpl;
	}
	
}
