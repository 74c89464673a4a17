/*
 * Collects ready-made attribute tag strings and assembles them into a DeviceControl request XML
 * for one device, addressed by its DUID. Callers add tags with addAttrTag, set the DUID, then call
 * toXml; clearAttrs lets one instance be reused for another command.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import com.samsung.allsharecontrol.fac.dataset.BaseRequest;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;

import java.util.ArrayList;

public class DeviceControlRequest extends BaseRequest
{
	String	 mCommandId			= "cmd00000";
	String mDuid = "";
	com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData airconStatus = new com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData();

	/**
	 * Tags are kept in insertion order and duplicates are allowed, so a tag added twice appears
	 * twice in the Control element.
	 */
	ArrayList<String> mAttrs			= new ArrayList<String>();

	public DeviceControlRequest()
	{
		super.setType(PayloadType.PayloadTypeEnum.DeviceControl);
	}
	

	public void addAttrTag(String attr)
	{
		mAttrs.add(attr);
	}

	public void clearAttrs()
	{
		mAttrs.clear();
	}

	public ArrayList<String> getAttrList()
	{
		// Returns the live list, so changes the caller makes show up in the next toXml.
		return mAttrs;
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
	
	public String getCommnadId() {
		return mCommandId;
	}

	@Override
	public String toXml()
	{
		String result = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";

		result = result.concat("<Request Type=\"" + PayloadType.PayloadTypeEnum.DeviceControl.toString() + "\">");

		result = result.concat("<Control CommandID=\"cmd00000\" DUID=\"" + getDuid() + "\">");
		// Each tag and the DUID are concatenated verbatim with no escaping, so callers must pass
		// well-formed XML fragments and a DUID free of quotes.
		for (String s : mAttrs)
		{
			result = result.concat(s);
		}
		result = result.concat("</Control>");
		
		result = result.concat("</Request>");

		return result;
	}

	public void setAirconStatus(com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData airconStatus)
	{
		this.airconStatus = airconStatus;
	}

	public com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData getAirconStatus()
	{
		return airconStatus;
	}
}
