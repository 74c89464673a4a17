package com.samsung.allsharecontrol.fac.venice.dataset;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;

/**
 * Device state reply carrying identifiers and an air conditioner status. The constructor fixes the
 * payload type to DeviceState.
 */
public class DeviceStateResponse extends BaseResponse {
	private static final long serialVersionUID = 6072756231972535501L;
	
	public DeviceStateResponse() {
		super.setType(PayloadType.PayloadTypeEnum.DeviceState);
	}
	
	String mDuid = "";
	String mGroupId = "";
	String mModelId = "";
	/**
	 * Starts with an all-Unknown status, so getAirconStatus never returns null unless
	 * setAirconStatus(null) was called.
	 */
	AirconStatusData airconStatus = new AirconStatusData();
	
	/**
	 * @return the mDuid
	 */
	public String getDuid() {
		return mDuid;
	}
	
	/**
	 * @param mDuid the mDuid to set
	 */
	public void setDuid(String mDuid) {
		this.mDuid = mDuid;
	}

	/**
	 * @return the mGroupId
	 */
	public String getGroupId() {
		return mGroupId;
	}

	/**
	 * @param mGroupId the mGroupId to set
	 */
	public void setGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}

	/**
	 * @return the mModelId
	 */
	public String getModelId() {
		return mModelId;
	}

	/**
	 * @param mModelId the mModelId to set
	 */
	public void setModelId(String mModelId) {
		this.mModelId = mModelId;
	}
	
	/**
	 * Stores the given object itself without copying it, so later changes by the caller show here.
	 * Call clone() first when a separate snapshot is needed.
	 */
	public void setAirconStatus(AirconStatusData data) {
		this.airconStatus = data;
	}
	
	public AirconStatusData getAirconStatus() {
		return this.airconStatus;
	}
}
