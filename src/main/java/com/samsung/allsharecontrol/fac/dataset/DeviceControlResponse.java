/*
 * Response to a device control call that carries a DUID and a command id alongside the
 * BaseResponse status fields, mirroring the two identifiers of DeviceControlRequest.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class DeviceControlResponse extends BaseResponse {
	private static final long serialVersionUID = 2200259491224706084L;

	String mDuid = "";

	String mCommandId = "";

	public DeviceControlResponse() {
		super.setType(PayloadType.PayloadTypeEnum.DeviceControl);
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

}
