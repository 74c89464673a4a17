/*
 * Builds an XML request that renames a device. The request carries the device's DUID and the new
 * nickname as attributes of a ChangeNickname element. The Type attribute is taken from the
 * PayloadType enum in the fac.dataset package.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class ChangeNicknameRequest extends BaseRequest {
	String mDuid = "";
	String mNickname = "";
	
	public ChangeNicknameRequest()
	{
		
	}
	
	public void setDuid(String duid)
	{
		mDuid = duid;
	}
	
	public String getDuid()
	{
		return mDuid;
	}
	
	public void setNickname(String nickname)
	{
		mNickname = nickname;
	}
	
	public String getNickname()
	{
		return mNickname;
	}

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type",
				com.samsung.allsharecontrol.fac.dataset.PayloadType.PayloadTypeEnum.ChangeNickname.toString());

		reqGen.startTag("ChangeNickname");
		reqGen.attribute("DUID", mDuid);
		reqGen.attribute("Nickname", mNickname);
		reqGen.endTag("ChangeNickname");
		
		reqGen.endTag("Request");


		String result = reqGen.generator();

		return result;
	}
}
