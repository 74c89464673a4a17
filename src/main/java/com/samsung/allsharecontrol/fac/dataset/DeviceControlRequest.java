/*
 * Builds a DeviceControl request for one device: toXml writes a Control element with the command
 * id and DUID, plus five Attr children whose values come from the held AirconStatusData. Each Attr
 * pairs a fixed function ID with the matching status value, so the XML reflects the status object
 * at the moment toXml runs.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.venice.dataset.AttrModel;

import java.util.ArrayList;

public class DeviceControlRequest extends BaseRequest {

	/**
	 * Default sent when setCommandId is never called.
	 */
	String mCommandId = "cmd00000";
	String mDuid = "";
	ArrayList<AttrModel> mAttrs = new ArrayList<AttrModel>();

	/**
	 * setAirconStatus replaces this reference without copying it, so later changes to that object
	 * show up in the next toXml; a null here makes toXml throw NullPointerException.
	 */
	AirconStatusData airconStatus = new AirconStatusData();

	public DeviceControlRequest() {
		super.setType(PayloadType.PayloadTypeEnum.DeviceControl);
	}

	public void addAttr(AttrModel attr) {
		mAttrs.add(attr);
	}

	public ArrayList<AttrModel> getAttrList() {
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
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.DeviceControl.toString());
		reqGen.startTag("Control");
		reqGen.attribute("CommandID", mCommandId);
		reqGen.attribute("DUID", mDuid);

		// Attr order is fixed: power, operation mode, set temperature, fan mode, wind level. Enum
		// values go out by name() and the temperature as a decimal string.
		reqGen.startTag("Attr");
		reqGen.attribute("ID", "AC_FUNCTION_POWER");
		reqGen.attribute("Value", airconStatus.getPower().name());
		reqGen.endTag("Attr");
	
		reqGen.startTag("Attr");
		reqGen.attribute("ID", "AC_FUNCTION_OPMODE");
		reqGen.attribute("Value", airconStatus.getOperationMode().name());
		reqGen.endTag("Attr");
		
		reqGen.startTag("Attr");
		reqGen.attribute("ID", "AC_FUNCTION_TEMPSET");
		reqGen.attribute("Value", String.valueOf(airconStatus.getTempSet()));
		reqGen.endTag("Attr");
		
		reqGen.startTag("Attr");
		reqGen.attribute("ID", "AC_FUNCTION_FAN");
		reqGen.attribute("Value", airconStatus.getFanMode().name());
		reqGen.endTag("Attr");

		reqGen.startTag("Attr");
		reqGen.attribute("ID", "AC_FUNCTION_WIND");
		reqGen.attribute("Value", airconStatus.getWindLevel().name());
		reqGen.endTag("Attr");

		reqGen.endTag("Control");
		reqGen.endTag("Request");

		String result = reqGen.generator();
		return result;
	}

	public void setAirconStatus(AirconStatusData airconStatus) {
		this.airconStatus = airconStatus;
	}

	public AirconStatusData getAirconStatus() {
		return airconStatus;
	}

	
}
