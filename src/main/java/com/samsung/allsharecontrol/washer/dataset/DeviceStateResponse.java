/*
 * Response payload for a device state query, tagged with the DeviceState type, carrying the
 * device's DUID, group ID and model ID plus its WasherStatusData.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class DeviceStateResponse extends BaseResponse {

	private static final long serialVersionUID = 6072756231972535501L;
	
	// Public Method
	public DeviceStateResponse() {
		super.setType(PayloadTypeEnum.DeviceState);
	}

	public String getDuid() {
		return mDuid;
	}
	public void setDuid(String mDuid) {
		this.mDuid = mDuid;
	}
	public String getGroupId() {
		return mGroupId;
	}
	public void setGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}
	public String getModelId() {
		return mModelId;
	}
	public void setModelId(String mModelId) {
		this.mModelId = mModelId;
	}

	public void setWasherStatus(WasherStatusData washerStatus) {
		this.washerStatus = washerStatus;
	}

	public WasherStatusData getWasherStatus() {
		return washerStatus;
	}
	
	
	
	String mDuid = "";
	String mGroupId = "";
	String mModelId = "";
	/**
	 * Starts as a fresh WasherStatusData rather than null, so getWasherStatus returns null only
	 * after setWasherStatus(null).
	 */
	WasherStatusData washerStatus = new WasherStatusData();
}
