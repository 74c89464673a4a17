/*
 * Response payload for a device control command, tagged with the DeviceControl type in its
 * constructor, carrying the device DUID and command ID, both empty strings until set.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class DeviceControlResponse extends BaseResponse {

	private static final long serialVersionUID = 2200259491224706084L;

	// Public Method
	public DeviceControlResponse() {
		super.setType(PayloadTypeEnum.DeviceControl);
	}
	public void setDuid(String duid) {
		mDuid = duid;
	}

	public String getDuid() {
		return mDuid;
	}

	public void setCommandId(String commandId) {
		mCommandId = commandId;
	}

	public String getCommandId() {
		return mCommandId;
	}

	String mDuid = "";
	String mCommandId = "";
}
