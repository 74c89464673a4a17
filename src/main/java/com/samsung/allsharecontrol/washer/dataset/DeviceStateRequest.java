/*
 * Builds a DeviceState request for one device. toXml() emits a single Request element with a Type
 * attribute and a DUID attribute taken from mDuid, which is empty unless setDuid was called first.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class DeviceStateRequest extends BaseRequest {

	// Public Method
	public DeviceStateRequest() {
		super.setType(PayloadTypeEnum.DeviceState);
	}

	public void setDuid(String duid) {
		mDuid = duid;
	}

	public String getDuid() {
		return mDuid;
	}

	String mDuid = "";

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadTypeEnum.DeviceState.toString());
		reqGen.attribute("DUID", mDuid);
		reqGen.endTag("Request");
		String result = reqGen.generator();

		return result;
	}
}
