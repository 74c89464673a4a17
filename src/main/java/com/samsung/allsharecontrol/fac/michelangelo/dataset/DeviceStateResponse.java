/*
 * Carries a device-state reply: three identifier strings and an AirconStatusData snapshot behind
 * getters and setters, with the payload type set to DeviceState at construction.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;

public class DeviceStateResponse extends BaseResponse
{

	private static final long serialVersionUID = 6072756231972535501L;

	/**
	 * Empty-string defaults mean the getters return "" rather than null until a setter stores
	 * another value.
	 */
	String mDuid = "";
	String mGroupId = "";
	String mModelId = "";


	public DeviceStateResponse()
	{
		super();
		super.setType(PayloadType.PayloadTypeEnum.DeviceState);
	}

	//setter

	public void setDuid(String duid){ mDuid = duid; }

	public void setGroupId(String groupID){ mGroupId = groupID; }
	
	public void setModelId(String modelID){ mModelId = modelID; }

	//getter

	public String  getDuid(){ return mDuid; }
	
	public String  getGroupId(){ return mGroupId; }
	
	public String  getModelId(){ return mModelId; }

	
	
	/**
	 * Starts as a fresh AirconStatusData; setAirconStatus replaces the reference and does not copy
	 * fields into it.
	 */
	AirconStatusData airconStatus = new AirconStatusData();

	public void setAirconStatus(AirconStatusData status)
	{
		airconStatus = status;
	}
	public AirconStatusData getAirconStatus(){ return airconStatus; }

}
