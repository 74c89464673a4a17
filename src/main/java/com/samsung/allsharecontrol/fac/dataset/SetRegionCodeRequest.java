/*
 * Builds the XML that sets a region code for one device. toXml puts the stored DUID and code on a
 * RegionCode element inside Request. Both default to empty strings.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class SetRegionCodeRequest extends BaseRequest {
	String mDuid = "";
	String mCode = "";
	
	public void setDuid(String duid)	{
		mDuid = duid;
	}
	
	public String getDuid()	{
		return mDuid;
	}
	
	public void setCode(String code)	{
		mCode = code;
	}
	
	public String getCode()	{
		return mCode;
	}

	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.SetRegionCode.toString());
		// DUID and Code go on the nested RegionCode element, not on Request itself.
		reqGen.startTag("RegionCode");
		reqGen.attribute("DUID", mDuid);
		reqGen.attribute("Code", mCode);
		reqGen.endTag("RegionCode");
		reqGen.endTag("Request");
		String result = reqGen.generator();

		return result;
	}
}
