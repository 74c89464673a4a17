/*
 * Asks for the state of one device: toXml writes its DUID, with the DeviceState type, as
 * attributes of a Request element.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class DeviceStateRequest extends BaseRequest {

	/**
	 * Starts empty; toXml sends whatever is set, with no check.
	 */
	String mDuid = "";

	public DeviceStateRequest() {
		super.setType(PayloadType.PayloadTypeEnum.DeviceState);
	}

	public void setDuid(String duid) {
		mDuid = duid;
	}

	public String getDuid() {
		return mDuid;
	}

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.DeviceState.toString());
		reqGen.attribute("DUID", mDuid);
		reqGen.endTag("Request");

		String result = reqGen.generator();
		return result;
	}
}
