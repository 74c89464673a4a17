/*
 * Builds a DeviceControl request as an XML string. Callers set the DUID and command ID and add
 * attribute fragments, then toXml() wraps those fragments in a Control element inside a Request
 * element. The WasherStatusData field is only stored and returned, and toXml() doesn't read it.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

import java.util.ArrayList;

public class DeviceControlRequest extends BaseRequest {

	// Public Method
	public DeviceControlRequest() {
		super.setType(PayloadTypeEnum.DeviceControl);
	}

	/**
	 * toXml() appends each string verbatim, so each must already be an XML fragment; duplicates
	 * are kept and emitted twice.
	 */
	public void addAttrTag(String attr) {
		mAttrs.add(attr);
	}

	public void clearAttrs() {
		mAttrs.clear();
	}

	public ArrayList<String> getAttrList() {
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

	String mCommandId = "cmd00000";
	String mDuid = "";

	// The command ID is written from mCommandId, which defaults to "cmd00000".
	@Override
	public String toXml() {
		String result = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";
		result = result.concat("<Request Type=\""+ PayloadTypeEnum.DeviceControl.toString() + "\">");
		// Neither value is escaped. For example, DUID "d1", command "cmd1" and one fragment
		// <Attr/> give <Control CommandID="cmd1" DUID="d1"><Attr/></Control> inside the Request
		// element.
		result = result.concat("<Control CommandID=\""+ getCommnadId() + "\" DUID=\""+ getDuid() + "\">");
		for (String s : mAttrs) {
			result = result.concat(s);
		}
		result = result.concat("</Control>").concat("</Request>");
		return result;
	}

	public void setAirconStatus(WasherStatusData airconStatus) {
		this.airconStatus = airconStatus;
	}

	public WasherStatusData getAirconStatus() {
		return airconStatus;
	}

	WasherStatusData airconStatus = new WasherStatusData();
	ArrayList<String> mAttrs = new ArrayList<String>();
}
