/*
 * Builds the XML body for a region-code query: one Request element with no children, whose Type
 * attribute names the GetRegionCode payload.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class GetRegionCodeRequest extends BaseRequest {
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.GetRegionCode.toString());
		reqGen.endTag("Request");
		String result = reqGen.generator();

		return result;
	}
}
